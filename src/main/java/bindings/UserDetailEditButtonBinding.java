/*
 * Wraps an inflated user_detail_edit_button root without caching child views; callers find any
 * children themselves.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout user_detail_edit_button. */
public class UserDetailEditButtonBinding extends LayoutBinding {
  public UserDetailEditButtonBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

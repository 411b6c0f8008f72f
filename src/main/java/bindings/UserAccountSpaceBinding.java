/*
 * Wraps an inflated user_account_space root and caches no child views; callers look up children.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout user_account_space. */
public class UserAccountSpaceBinding extends LayoutBinding {
  public UserAccountSpaceBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

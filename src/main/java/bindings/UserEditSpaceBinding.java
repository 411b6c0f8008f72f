/*
 * Binds the user_edit_space layout root through LayoutBinding; it holds no view references.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout user_edit_space. */
public class UserEditSpaceBinding extends LayoutBinding {
  public UserEditSpaceBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

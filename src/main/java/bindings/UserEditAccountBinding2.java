/*
 * Binds the user_edit_account layout through LayoutBinding and looks up no child views of its own.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout user_edit_account. */
public class UserEditAccountBinding2 extends LayoutBinding {
  public UserEditAccountBinding2(DataBindingComponent component, View root) {
    super(component, root);
  }
}

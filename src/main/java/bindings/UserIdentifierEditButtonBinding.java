/*
 * Binds the user_identifier_edit_button layout root through LayoutBinding without looking up any
 * child views.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout user_identifier_edit_button. */
public class UserIdentifierEditButtonBinding extends LayoutBinding {
  public UserIdentifierEditButtonBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Caches the message TextView and the registration and sign-in MaterialButtons of an inflated
 * user_account_account_action layout, all looked up by id under root in the constructor.
 */
package bindings;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.button.MaterialButton;
import fm.radiocrazy.R;

/** Binding of layout user_account_account_action. */
public class UserAccountAccountActionBinding extends LayoutBinding {
  public final TextView userAccountAccountActionMessage;
  public final MaterialButton userAccountAccountActionRegistration;
  public final MaterialButton userAccountAccountActionSignin;

  public UserAccountAccountActionBinding(DataBindingComponent component, View root) {
    super(component, root);
    userAccountAccountActionMessage = root.findViewById(R.id.user_account_account_action_message);
    userAccountAccountActionRegistration = root.findViewById(R.id.user_account_account_action_registration);
    // No click listeners are attached here; any handling of the two buttons has to be set on these
    // fields.
    userAccountAccountActionSignin = root.findViewById(R.id.user_account_account_action_signin);
  }
}

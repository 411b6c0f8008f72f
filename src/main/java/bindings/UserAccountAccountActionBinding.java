package bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.button.MaterialButton;
import fm.radiocrazy.R;

/** Binding of layout user_account_account_action. */
public class UserAccountAccountActionBinding extends LayoutBinding {
  public final LinearLayout -;
  public final TextView -;
  public final MaterialButton -;
  public final MaterialButton -;

  public UserAccountAccountActionBinding(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
    - = root.findViewById(R.id.user_account_account_action_message);
    - = root.findViewById(R.id.user_account_account_action_registration);
    - = root.findViewById(R.id.user_account_account_action_signin);
  }
}

package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout user_edit_identity. */
public class UserEditIdentityBinding2 extends LayoutBinding {
  public final LinearLayout -;
  public final ImageView -;
  public final TextView -;

  public UserEditIdentityBinding2(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.user_edit_identity_container);
    - = root.findViewById(R.id.user_edit_identity_icon);
    - = root.findViewById(R.id.user_edit_identity_status);
  }
}

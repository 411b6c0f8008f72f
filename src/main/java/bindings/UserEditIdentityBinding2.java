/*
 * Binds the user_edit_identity layout: once LayoutBinding's constructor has run, the container,
 * icon and status text are looked up by id in the root, one time only.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout user_edit_identity. */
public class UserEditIdentityBinding2 extends LayoutBinding {
  public final LinearLayout userEditIdentityContainer;
  public final ImageView userEditIdentityIcon;
  public final TextView userEditIdentityStatus;

  public UserEditIdentityBinding2(DataBindingComponent component, View root) {
    super(component, root);
    // findViewById yields null when an id is absent from this root, so these final fields can
    // still be null.
    userEditIdentityContainer = root.findViewById(R.id.user_edit_identity_container);
    userEditIdentityIcon = root.findViewById(R.id.user_edit_identity_icon);
    userEditIdentityStatus = root.findViewById(R.id.user_edit_identity_status);
  }
}

/*
 * Binds the user_list_user_profile layout: after LayoutBinding's setup, the container and profile
 * image are each found once by id in the root. A field is null if its id is not in that root.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout user_list_user_profile. */
public class UserListUserProfileBinding2 extends LayoutBinding {
  public final LinearLayout userListUserProfileContainer;
  public final ImageView userListUserProfileImage;

  public UserListUserProfileBinding2(DataBindingComponent component, View root) {
    super(component, root);
    userListUserProfileContainer = root.findViewById(R.id.user_list_user_profile_container);
    userListUserProfileImage = root.findViewById(R.id.user_list_user_profile_image);
  }
}

package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout user_list_user_profile. */
public class UserListUserProfileBinding2 extends LayoutBinding {
  public final LinearLayout -;
  public final ImageView -;
  public final LinearLayout -;

  public UserListUserProfileBinding2(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.user_list_user_profile_container);
    - = root.findViewById(R.id.user_list_user_profile_image);
    - = root.findViewById(R.id.None);
  }
}

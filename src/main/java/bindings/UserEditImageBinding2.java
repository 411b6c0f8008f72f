package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.button.MaterialButton;
import fm.radiocrazy.R;

/** Binding of layout user_edit_image. */
public class UserEditImageBinding2 extends LayoutBinding {
  public final LinearLayout -;
  public final ImageView -;
  public final MaterialButton -;

  public UserEditImageBinding2(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
    - = root.findViewById(R.id.user_edit_image_image);
    - = root.findViewById(R.id.user_edit_image_button);
  }
}

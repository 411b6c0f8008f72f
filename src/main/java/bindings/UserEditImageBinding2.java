/*
 * Binds the user_edit_image layout: once LayoutBinding is set up, the image and its button are
 * found by id in the root and kept for the binding's life.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.button.MaterialButton;
import fm.radiocrazy.R;

/** Binding of layout user_edit_image. */
public class UserEditImageBinding2 extends LayoutBinding {
  public final ImageView userEditImageImage;
  public final MaterialButton userEditImageButton;

  public UserEditImageBinding2(DataBindingComponent component, View root) {
    super(component, root);
    // Either field is null if its id is missing from the inflated root.
    userEditImageImage = root.findViewById(R.id.user_edit_image_image);
    userEditImageButton = root.findViewById(R.id.user_edit_image_button);
  }
}

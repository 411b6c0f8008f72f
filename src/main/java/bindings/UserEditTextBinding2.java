/*
 * Binds the user_edit_text layout and keeps its one text input, found by id in the root after
 * LayoutBinding's setup.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.textfield.TextInputEditText;
import fm.radiocrazy.R;

/** Binding of layout user_edit_text. */
public class UserEditTextBinding2 extends LayoutBinding {
  public final TextInputEditText userEditTextEditText;

  public UserEditTextBinding2(DataBindingComponent component, View root) {
    super(component, root);
    // Null if the root lacks this id.
    userEditTextEditText = root.findViewById(R.id.user_edit_text_edit_text);
  }
}

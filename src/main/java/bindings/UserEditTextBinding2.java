package bindings;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.textfield.TextInputEditText;
import fm.radiocrazy.R;

/** Binding of layout user_edit_text. */
public class UserEditTextBinding2 extends LayoutBinding {
  public final LinearLayout -;
  public final TextInputEditText -;

  public UserEditTextBinding2(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
    - = root.findViewById(R.id.user_edit_text_edit_text);
  }
}

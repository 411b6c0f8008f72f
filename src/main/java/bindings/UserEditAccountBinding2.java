package bindings;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout user_edit_account. */
public class UserEditAccountBinding2 extends LayoutBinding {
  public final LinearLayout -;

  public UserEditAccountBinding2(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
  }
}

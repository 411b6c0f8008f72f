package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout user_edit_space. */
public class UserEditSpaceBinding extends LayoutBinding {
  public final View -;

  public UserEditSpaceBinding(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
  }
}

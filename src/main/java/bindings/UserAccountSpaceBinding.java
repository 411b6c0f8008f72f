package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout user_account_space. */
public class UserAccountSpaceBinding extends LayoutBinding {
  public final View -;

  public UserAccountSpaceBinding(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
  }
}

package bindings;

import android.view.View;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout user_detail_edit_button. */
public class UserDetailEditButtonBinding extends LayoutBinding {
  public final FrameLayout -;

  public UserDetailEditButtonBinding(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
  }
}

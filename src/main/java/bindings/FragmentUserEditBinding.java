package bindings;

import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.button.MaterialButton;
import fm.radiocrazy.R;

/** Binding of layout fragment_user_edit. */
public class FragmentUserEditBinding extends LayoutBinding {
  public final LinearLayout -;
  public final LinearLayout -;
  public final AppCompatImageButton -;
  public final View -;
  public final MaterialButton -;

  public FragmentUserEditBinding(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
    - = root.findViewById(R.id.None);
    - = root.findViewById(R.id.user_edit_left_button);
    - = root.findViewById(R.id.None);
    - = root.findViewById(R.id.user_edit_right_button);
  }
}

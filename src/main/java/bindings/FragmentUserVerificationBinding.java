package bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import fm.radiocrazy.R;

/** Binding of layout fragment_user_verification. */
public class FragmentUserVerificationBinding extends LayoutBinding {
  public final LinearLayout -;
  public final TextView -;
  public final TextInputEditText -;
  public final MaterialButton -;
  public final View -;

  public FragmentUserVerificationBinding(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
    - = root.findViewById(R.id.user_verification_label);
    - = root.findViewById(R.id.user_verification_edit_text);
    - = root.findViewById(R.id.user_verification_button);
    - = root.findViewById(R.id.user_verification_space);
  }
}

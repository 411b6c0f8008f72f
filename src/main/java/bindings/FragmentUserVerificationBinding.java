/*
 * Binds the fragment_user_verification layout and exposes four views: a label, a
 * TextInputEditText, a MaterialButton and a spacer view. All are looked up under the root once,
 * when the binding is constructed.
 */
package bindings;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import fm.radiocrazy.R;

/** Binding of layout fragment_user_verification. */
public class FragmentUserVerificationBinding extends LayoutBinding {
  public final TextView userVerificationLabel;
  public final TextInputEditText userVerificationEditText;
  public final MaterialButton userVerificationButton;
  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  public final View userVerificationSpace;

  /**
   * super runs first, and then each final field is resolved within root in declaration order.
   * findViewById returns null for any id the layout lacks, and that field then stays null.
   */
  public FragmentUserVerificationBinding(DataBindingComponent component, View root) {
    super(component, root);
    userVerificationLabel = root.findViewById(R.id.user_verification_label);
    userVerificationEditText = root.findViewById(R.id.user_verification_edit_text);
    userVerificationButton = root.findViewById(R.id.user_verification_button);
    userVerificationSpace = root.findViewById(R.id.user_verification_space);
  }
}

/*
 * Binds the fragment_user_verification_confirm layout and exposes its single MaterialButton, found
 * under the root during construction.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.button.MaterialButton;
import fm.radiocrazy.R;

/** Binding of layout fragment_user_verification_confirm. */
public class FragmentUserVerificationConfirmBinding extends LayoutBinding {
  public final MaterialButton userVerificationConfirmButton;

  /**
   * Resolved by id within root after super. The field is null if the layout holds no view with
   * that id.
   */
  public FragmentUserVerificationConfirmBinding(DataBindingComponent component, View root) {
    super(component, root);
    userVerificationConfirmButton = root.findViewById(R.id.user_verification_confirm_button);
  }
}

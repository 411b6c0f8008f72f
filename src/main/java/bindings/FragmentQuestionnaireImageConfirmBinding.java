/*
 * Binds the fragment_questionnaire_image_confirm layout and exposes an image view plus retake and
 * use MaterialButtons. All three are found under the root once, at construction.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.button.MaterialButton;
import fm.radiocrazy.R;

/** Binding of layout fragment_questionnaire_image_confirm. */
public class FragmentQuestionnaireImageConfirmBinding extends LayoutBinding {
  public final ImageView questionnaireImageConfirmImage;
  public final MaterialButton questionnaireImageConfirmRetakeButton;
  public final MaterialButton questionnaireImageConfirmUseButton;

  /**
   * Each final field is set once from root after super. findViewById returns null for an id the
   * layout does not contain, and the field then stays null.
   */
  public FragmentQuestionnaireImageConfirmBinding(DataBindingComponent component, View root) {
    super(component, root);
    questionnaireImageConfirmImage = root.findViewById(R.id.questionnaire_image_confirm_image);
    questionnaireImageConfirmRetakeButton = root.findViewById(R.id.questionnaire_image_confirm_retake_button);
    questionnaireImageConfirmUseButton = root.findViewById(R.id.questionnaire_image_confirm_use_button);
  }
}

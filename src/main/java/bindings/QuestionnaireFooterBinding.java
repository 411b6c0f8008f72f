/*
 * Binds the questionnaire footer. It exposes its submit and done MaterialButtons as public final
 * fields that are found once in the constructor.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.button.MaterialButton;
import fm.radiocrazy.R;

/** Binding of layout questionnaire_footer. */
public class QuestionnaireFooterBinding extends LayoutBinding {
  public final MaterialButton questionnaireFooterSubmitButton;
  public final MaterialButton questionnaireFooterDoneButton;

  /**
   * Both buttons are looked up under the same root, and if either id is missing from the inflated
   * layout, that field stays null.
   */
  public QuestionnaireFooterBinding(DataBindingComponent component, View root) {
    super(component, root);
    questionnaireFooterSubmitButton = root.findViewById(R.id.questionnaire_footer_submit_button);
    questionnaireFooterDoneButton = root.findViewById(R.id.questionnaire_footer_done_button);
  }
}

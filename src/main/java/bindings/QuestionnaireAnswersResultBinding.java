/*
 * Binds the questionnaire_answers_result layout by handing its root view to LayoutBinding, and it
 * adds no views of its own.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout questionnaire_answers_result. */
public class QuestionnaireAnswersResultBinding extends LayoutBinding {
  public QuestionnaireAnswersResultBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Binds the questionnaire_answers_section layout by handing its root view to LayoutBinding, and it
 * adds no views of its own.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout questionnaire_answers_section. */
public class QuestionnaireAnswersSectionBinding extends LayoutBinding {
  public QuestionnaireAnswersSectionBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

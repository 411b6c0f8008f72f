/*
 * Wraps the fragment_questionnaire_answers layout, passing the binding component and root view
 * unchanged to LayoutBinding, with no fields.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_questionnaire_answers. */
public class FragmentQuestionnaireAnswersBinding extends LayoutBinding {
  public FragmentQuestionnaireAnswersBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

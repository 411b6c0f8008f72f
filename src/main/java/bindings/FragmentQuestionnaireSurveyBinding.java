/*
 * Wraps the fragment_questionnaire_survey layout, passing the binding component and root view
 * unchanged to LayoutBinding, with no fields.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_questionnaire_survey. */
public class FragmentQuestionnaireSurveyBinding extends LayoutBinding {
  public FragmentQuestionnaireSurveyBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

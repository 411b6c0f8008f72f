/*
 * Wraps the fragment_questionnaire_result layout, passing the binding component and root view
 * unchanged to LayoutBinding, with no fields.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_questionnaire_result. */
public class FragmentQuestionnaireResultBinding extends LayoutBinding {
  public FragmentQuestionnaireResultBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

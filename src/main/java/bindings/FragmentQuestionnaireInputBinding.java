/*
 * Wraps the fragment_questionnaire_input layout, passing the binding component and root view
 * unchanged to LayoutBinding, with no fields.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_questionnaire_input. */
public class FragmentQuestionnaireInputBinding extends LayoutBinding {
  public FragmentQuestionnaireInputBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

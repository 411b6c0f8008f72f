/*
 * Wraps the fragment_questionnaire_description layout, passing the binding component and root view
 * unchanged to LayoutBinding, with no fields.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_questionnaire_description. */
public class FragmentQuestionnaireDescriptionBinding extends LayoutBinding {
  public FragmentQuestionnaireDescriptionBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Wraps the fragment_questionnaire_confirm layout, passing the binding component and root view
 * unchanged to LayoutBinding, with no fields.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_questionnaire_confirm. */
public class FragmentQuestionnaireConfirmBinding extends LayoutBinding {
  public FragmentQuestionnaireConfirmBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

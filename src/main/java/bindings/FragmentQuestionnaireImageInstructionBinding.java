/*
 * Wraps the fragment_questionnaire_image_instruction layout, passing the binding component and
 * root view unchanged to LayoutBinding, with no fields.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_questionnaire_image_instruction. */
public class FragmentQuestionnaireImageInstructionBinding extends LayoutBinding {
  public FragmentQuestionnaireImageInstructionBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Wraps the fragment_medical_questionnaire layout root, passing the component and root view
 * unchanged to LayoutBinding and adding no fields.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_medical_questionnaire. */
public class FragmentMedicalQuestionnaireBinding extends LayoutBinding {
  public FragmentMedicalQuestionnaireBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

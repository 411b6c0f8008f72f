/*
 * Caches the Material TextInputEditText of an inflated questionnaire_medical_text_field layout,
 * found by id under root in the constructor; findViewById returns null if the id is absent.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.textfield.TextInputEditText;
import fm.radiocrazy.R;

/** Binding of layout questionnaire_medical_text_field. */
public class QuestionnaireMedicalTextFieldBinding extends LayoutBinding {
  public final TextInputEditText questionnaireMedicalTextfieldInput;

  public QuestionnaireMedicalTextFieldBinding(DataBindingComponent component, View root) {
    super(component, root);
    questionnaireMedicalTextfieldInput = root.findViewById(R.id.questionnaire_medical_textfield_input);
  }
}

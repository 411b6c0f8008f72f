/*
 * Caches the helper TextView of an inflated questionnaire_medical_helper_text layout, found by id
 * under root in the constructor and held in a final field for callers.
 */
package bindings;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout questionnaire_medical_helper_text. */
public class QuestionnaireMedicalHelperTextBinding extends LayoutBinding {
  public final TextView questionnaireMedicalHelperText;

  public QuestionnaireMedicalHelperTextBinding(DataBindingComponent component, View root) {
    super(component, root);
    questionnaireMedicalHelperText = root.findViewById(R.id.questionnaire_medical_helper_text);
  }
}

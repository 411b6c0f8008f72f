/*
 * Caches the title TextView of an inflated questionnaire_medical_title layout, looked up by id
 * under root once, in the constructor, and kept in a final field.
 */
package bindings;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout questionnaire_medical_title. */
public class QuestionnaireMedicalTitleBinding extends LayoutBinding {
  public final TextView questionnaireMedicalTitleText;

  public QuestionnaireMedicalTitleBinding(DataBindingComponent component, View root) {
    super(component, root);
    questionnaireMedicalTitleText = root.findViewById(R.id.questionnaire_medical_title_text);
  }
}

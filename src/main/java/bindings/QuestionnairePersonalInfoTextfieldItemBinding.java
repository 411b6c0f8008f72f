/*
 * Caches the plain EditText input of an inflated questionnaire_personal_info_textfield_item
 * layout, found by id under root in the constructor and held in a final field.
 */
package bindings;

import android.view.View;
import android.widget.EditText;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout questionnaire_personal_info_textfield_item. */
public class QuestionnairePersonalInfoTextfieldItemBinding extends LayoutBinding {
  public final EditText questionnairePersonalInfoTextfieldItemInput;

  public QuestionnairePersonalInfoTextfieldItemBinding(DataBindingComponent component, View root) {
    super(component, root);
    questionnairePersonalInfoTextfieldItemInput = root.findViewById(R.id.questionnaire_personal_info_textfield_item_input);
  }
}

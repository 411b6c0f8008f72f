/*
 * Caches the title TextView of an inflated questionnaire_personal_info_title layout, looked up by
 * id under root once in the constructor and exposed as a final field.
 */
package bindings;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout questionnaire_personal_info_title. */
public class QuestionnairePersonalInfoTitleBinding extends LayoutBinding {
  public final TextView questionnairePersonalInfoTitleText;

  public QuestionnairePersonalInfoTitleBinding(DataBindingComponent component, View root) {
    super(component, root);
    questionnairePersonalInfoTitleText = root.findViewById(R.id.questionnaire_personal_info_title_text);
  }
}

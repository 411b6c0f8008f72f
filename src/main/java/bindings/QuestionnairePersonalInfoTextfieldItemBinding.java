package bindings;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout questionnaire_personal_info_textfield_item. */
public class QuestionnairePersonalInfoTextfieldItemBinding extends LayoutBinding {
  public final LinearLayout -;
  public final EditText -;

  public QuestionnairePersonalInfoTextfieldItemBinding(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
    - = root.findViewById(R.id.questionnaire_personal_info_textfield_item_input);
  }
}

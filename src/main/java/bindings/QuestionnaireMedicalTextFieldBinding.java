package bindings;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.textfield.TextInputEditText;
import fm.radiocrazy.R;

/** Binding of layout questionnaire_medical_text_field. */
public class QuestionnaireMedicalTextFieldBinding extends LayoutBinding {
  public final LinearLayout -;
  public final TextInputEditText -;

  public QuestionnaireMedicalTextFieldBinding(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
    - = root.findViewById(R.id.questionnaire_medical_textfield_input);
  }
}

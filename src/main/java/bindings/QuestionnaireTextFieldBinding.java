package bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.textfield.TextInputEditText;
import fm.radiocrazy.R;

/** Binding of layout questionnaire_text_field. */
public class QuestionnaireTextFieldBinding extends LayoutBinding {
  public final LinearLayout -;
  public final TextView -;
  public final TextInputEditText -;

  public QuestionnaireTextFieldBinding(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
    - = root.findViewById(R.id.questionnaire_text_field_title);
    - = root.findViewById(R.id.questionnaire_text_field_value);
  }
}

/*
 * Caches the title TextView and the Material TextInputEditText value field of an inflated
 * questionnaire_text_field layout, both found by id under root in the constructor.
 */
package bindings;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.textfield.TextInputEditText;
import fm.radiocrazy.R;

/** Binding of layout questionnaire_text_field. */
public class QuestionnaireTextFieldBinding extends LayoutBinding {
  public final TextView questionnaireTextFieldTitle;
  public final TextInputEditText questionnaireTextFieldValue;

  public QuestionnaireTextFieldBinding(DataBindingComponent component, View root) {
    super(component, root);
    questionnaireTextFieldTitle = root.findViewById(R.id.questionnaire_text_field_title);
    // A missing id leaves this field null; the constructor does not check.
    questionnaireTextFieldValue = root.findViewById(R.id.questionnaire_text_field_value);
  }
}

/*
 * Caches the title, the Material TextInputEditText value and the text-count TextView of an
 * inflated questionnaire_textarea layout, all three found by id under root in the constructor.
 */
package bindings;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.textfield.TextInputEditText;
import fm.radiocrazy.R;

/** Binding of layout questionnaire_textarea. */
public class QuestionnaireTextareaBinding extends LayoutBinding {
  public final TextView questionnaireTextareaTitle;
  public final TextInputEditText questionnaireTextareaValue;
  public final TextView questionnaireTextareaTextCount;

  public QuestionnaireTextareaBinding(DataBindingComponent component, View root) {
    super(component, root);
    questionnaireTextareaTitle = root.findViewById(R.id.questionnaire_textarea_title);
    questionnaireTextareaValue = root.findViewById(R.id.questionnaire_textarea_value);
    // Only the view reference is kept; nothing here updates this count when the value text
    // changes.
    questionnaireTextareaTextCount = root.findViewById(R.id.questionnaire_textarea_text_count);
  }
}

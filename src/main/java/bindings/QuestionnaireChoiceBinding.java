/*
 * Binds the questionnaire_choice layout. It looks up the AppCompatButton once in the constructor
 * and exposes it as a public final field, which is null if the id is absent.
 */
package bindings;

import android.view.View;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout questionnaire_choice. */
public class QuestionnaireChoiceBinding extends LayoutBinding {
  public final AppCompatButton questionnaireChoiceButton;

  public QuestionnaireChoiceBinding(DataBindingComponent component, View root) {
    super(component, root);
    questionnaireChoiceButton = root.findViewById(R.id.questionnaire_choice_button);
  }
}

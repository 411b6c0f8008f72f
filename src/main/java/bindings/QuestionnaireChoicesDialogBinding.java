/*
 * Binds the questionnaire_choices_dialog layout. It looks up the title TextView once in the
 * constructor and exposes it as a public final field, which is null if the id is absent.
 */
package bindings;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout questionnaire_choices_dialog. */
public class QuestionnaireChoicesDialogBinding extends LayoutBinding {
  public final TextView questionnaireChoicesDialogTitle;

  public QuestionnaireChoicesDialogBinding(DataBindingComponent component, View root) {
    super(component, root);
    questionnaireChoicesDialogTitle = root.findViewById(R.id.questionnaire_choices_dialog_title);
  }
}

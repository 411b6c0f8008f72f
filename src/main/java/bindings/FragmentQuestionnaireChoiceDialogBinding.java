/*
 * Binds the fragment_questionnaire_choice_dialog layout and exposes only its toolbar, found under
 * the root during construction.
 */
package bindings;

import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout fragment_questionnaire_choice_dialog. */
public class FragmentQuestionnaireChoiceDialogBinding extends LayoutBinding {
  public final Toolbar questionnaireChoiceDialogToolbar;

  /**
   * The toolbar is resolved by id within root after super. The field is null if the layout lacks
   * that id.
   */
  public FragmentQuestionnaireChoiceDialogBinding(DataBindingComponent component, View root) {
    super(component, root);
    questionnaireChoiceDialogToolbar = root.findViewById(R.id.questionnaire_choice_dialog_toolbar);
  }
}

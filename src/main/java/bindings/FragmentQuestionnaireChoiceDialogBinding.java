package bindings;

import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout fragment_questionnaire_choice_dialog. */
public class FragmentQuestionnaireChoiceDialogBinding extends LayoutBinding {
  public final LinearLayout -;
  public final Toolbar -;

  public FragmentQuestionnaireChoiceDialogBinding(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
    - = root.findViewById(R.id.questionnaire_choice_dialog_toolbar);
  }
}

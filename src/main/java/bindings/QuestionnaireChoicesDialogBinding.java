package bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout questionnaire_choices_dialog. */
public class QuestionnaireChoicesDialogBinding extends LayoutBinding {
  public final LinearLayout -;
  public final TextView -;

  public QuestionnaireChoicesDialogBinding(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
    - = root.findViewById(R.id.questionnaire_choices_dialog_title);
  }
}

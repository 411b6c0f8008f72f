package bindings;

import android.view.View;
import android.widget.FrameLayout;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout questionnaire_choice. */
public class QuestionnaireChoiceBinding extends LayoutBinding {
  public final FrameLayout -;
  public final AppCompatButton -;

  public QuestionnaireChoiceBinding(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
    - = root.findViewById(R.id.questionnaire_choice_button);
  }
}

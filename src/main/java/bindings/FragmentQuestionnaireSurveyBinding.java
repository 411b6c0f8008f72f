package bindings;

import android.view.View;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout fragment_questionnaire_survey. */
public class FragmentQuestionnaireSurveyBinding extends LayoutBinding {
  public final FrameLayout -;

  public FragmentQuestionnaireSurveyBinding(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
  }
}

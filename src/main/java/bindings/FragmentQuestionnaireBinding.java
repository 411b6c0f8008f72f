package bindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout fragment_questionnaire. */
public class FragmentQuestionnaireBinding extends LayoutBinding {
  public final LinearLayout -;
  public final Toolbar -;
  public final FrameLayout -;

  public FragmentQuestionnaireBinding(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
    - = root.findViewById(R.id.questionnaire_toolbar);
    - = root.findViewById(R.id.questionnaire_container);
  }
}

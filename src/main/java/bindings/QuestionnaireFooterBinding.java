package bindings;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.button.MaterialButton;
import fm.radiocrazy.R;

/** Binding of layout questionnaire_footer. */
public class QuestionnaireFooterBinding extends LayoutBinding {
  public final LinearLayout -;
  public final MaterialButton -;
  public final MaterialButton -;

  public QuestionnaireFooterBinding(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
    - = root.findViewById(R.id.questionnaire_footer_submit_button);
    - = root.findViewById(R.id.questionnaire_footer_done_button);
  }
}

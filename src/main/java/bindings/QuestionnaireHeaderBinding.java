package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout questionnaire_header. */
public class QuestionnaireHeaderBinding extends LayoutBinding {
  public final LinearLayout -;
  public final ImageView -;

  public QuestionnaireHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
    - = root.findViewById(R.id.questionnaire_header_logo);
  }
}

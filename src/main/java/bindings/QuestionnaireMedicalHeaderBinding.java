package bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout questionnaire_medical_header. */
public class QuestionnaireMedicalHeaderBinding extends LayoutBinding {
  public final LinearLayout -;
  public final TextView -;

  public QuestionnaireMedicalHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
    - = root.findViewById(R.id.questionnaire_medical_header_title);
  }
}

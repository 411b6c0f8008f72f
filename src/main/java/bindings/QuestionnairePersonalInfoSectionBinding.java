package bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import fm.radiocrazy.R;

/** Binding of layout questionnaire_personal_info_section. */
public class QuestionnairePersonalInfoSectionBinding extends LayoutBinding {
  public final LinearLayout -;
  public final TextView -;
  public final RecyclerView -;

  public QuestionnairePersonalInfoSectionBinding(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
    - = root.findViewById(R.id.questionnaire_personal_info_section_title);
    - = root.findViewById(R.id.questionnaire_personal_info_section_items);
  }
}

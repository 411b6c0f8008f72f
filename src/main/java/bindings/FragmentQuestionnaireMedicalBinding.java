package bindings;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.button.MaterialButton;
import fm.radiocrazy.R;

/** Binding of layout fragment_questionnaire_medical. */
public class FragmentQuestionnaireMedicalBinding extends LayoutBinding {
  public final LinearLayout -;
  public final RecyclerView -;
  public final MaterialButton -;

  public FragmentQuestionnaireMedicalBinding(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
    - = root.findViewById(R.id.questionnaire_medical_recycler_view);
    - = root.findViewById(R.id.questionnaire_medical_action_button);
  }
}

package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import fm.radiocrazy.R;

/** Binding of layout fragment_questionnaire_agreement. */
public class FragmentQuestionnaireAgreementBinding extends LayoutBinding {
  public final LinearLayout -;
  public final RecyclerView -;
  public final Button -;

  public FragmentQuestionnaireAgreementBinding(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
    - = root.findViewById(R.id.questionnaire_agreement_recycler_view);
    - = root.findViewById(R.id.questionnaire_agreement_next_button);
  }
}

/*
 * Binds the fragment_questionnaire_agreement layout and exposes its recycler view and next button.
 * Both are looked up under the root once, during construction.
 */
package bindings;

import android.view.View;
import android.widget.Button;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import fm.radiocrazy.R;

/** Binding of layout fragment_questionnaire_agreement. */
public class FragmentQuestionnaireAgreementBinding extends LayoutBinding {
  public final RecyclerView questionnaireAgreementRecyclerView;
  public final Button questionnaireAgreementNextButton;

  /**
   * super must run first, and then each final field is resolved by id within root. findViewById
   * returns null when the layout has no view with that id.
   */
  public FragmentQuestionnaireAgreementBinding(DataBindingComponent component, View root) {
    super(component, root);
    questionnaireAgreementRecyclerView = root.findViewById(R.id.questionnaire_agreement_recycler_view);
    questionnaireAgreementNextButton = root.findViewById(R.id.questionnaire_agreement_next_button);
  }
}

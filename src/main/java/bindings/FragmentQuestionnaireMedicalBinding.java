/*
 * Binds the fragment_questionnaire_medical layout and exposes its recycler view and an action
 * MaterialButton. Both are looked up under the root during construction.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.button.MaterialButton;
import fm.radiocrazy.R;

/** Binding of layout fragment_questionnaire_medical. */
public class FragmentQuestionnaireMedicalBinding extends LayoutBinding {
  public final RecyclerView questionnaireMedicalRecyclerView;
  public final MaterialButton questionnaireMedicalActionButton;

  /**
   * super runs first, and then both final fields are resolved by id within root. Either is null if
   * the layout has no view with that id.
   */
  public FragmentQuestionnaireMedicalBinding(DataBindingComponent component, View root) {
    super(component, root);
    questionnaireMedicalRecyclerView = root.findViewById(R.id.questionnaire_medical_recycler_view);
    questionnaireMedicalActionButton = root.findViewById(R.id.questionnaire_medical_action_button);
  }
}

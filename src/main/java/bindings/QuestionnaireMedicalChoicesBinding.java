/*
 * Caches the LinearLayout container of an inflated questionnaire_medical_choices layout, found by
 * id under root in the constructor, so callers use it without repeating the lookup.
 */
package bindings;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout questionnaire_medical_choices. */
public class QuestionnaireMedicalChoicesBinding extends LayoutBinding {
  public final LinearLayout questionnaireMedicalChociesContainer;

  public QuestionnaireMedicalChoicesBinding(DataBindingComponent component, View root) {
    super(component, root);
    questionnaireMedicalChociesContainer = root.findViewById(R.id.questionnaire_medical_chocies_container);
  }
}

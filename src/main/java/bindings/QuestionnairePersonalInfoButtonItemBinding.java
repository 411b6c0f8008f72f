/*
 * Caches the LinearLayout container and the value TextView of an inflated
 * questionnaire_personal_info_button_item layout, both looked up by id under root in the
 * constructor.
 */
package bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout questionnaire_personal_info_button_item. */
public class QuestionnairePersonalInfoButtonItemBinding extends LayoutBinding {
  public final LinearLayout questionnairePersonalInfoButtonItemContainer;
  public final TextView questionnairePersonalInfoButtonItemValue;

  public QuestionnairePersonalInfoButtonItemBinding(DataBindingComponent component, View root) {
    super(component, root);
    questionnairePersonalInfoButtonItemContainer = root.findViewById(R.id.questionnaire_personal_info_button_item_container);
    // Both lookups search the same root; either field is null if its id is missing from the
    // layout.
    questionnairePersonalInfoButtonItemValue = root.findViewById(R.id.questionnaire_personal_info_button_item_value);
  }
}

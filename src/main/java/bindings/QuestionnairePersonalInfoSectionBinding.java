/*
 * Caches the section title TextView and the RecyclerView of items from an inflated
 * questionnaire_personal_info_section layout, looked up by id under root in the constructor.
 */
package bindings;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import fm.radiocrazy.R;

/** Binding of layout questionnaire_personal_info_section. */
public class QuestionnairePersonalInfoSectionBinding extends LayoutBinding {
  public final TextView questionnairePersonalInfoSectionTitle;
  public final RecyclerView questionnairePersonalInfoSectionItems;

  public QuestionnairePersonalInfoSectionBinding(DataBindingComponent component, View root) {
    super(component, root);
    questionnairePersonalInfoSectionTitle = root.findViewById(R.id.questionnaire_personal_info_section_title);
    // The RecyclerView is only referenced here; no adapter or layout manager is set by this class.
    questionnairePersonalInfoSectionItems = root.findViewById(R.id.questionnaire_personal_info_section_items);
  }
}

/*
 * Caches the title TextView of an inflated questionnaire_medical_header layout; the lookup by id
 * under root runs once, in the constructor, after the superclass constructor.
 */
package bindings;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout questionnaire_medical_header. */
public class QuestionnaireMedicalHeaderBinding extends LayoutBinding {
  public final TextView questionnaireMedicalHeaderTitle;

  public QuestionnaireMedicalHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
    questionnaireMedicalHeaderTitle = root.findViewById(R.id.questionnaire_medical_header_title);
  }
}

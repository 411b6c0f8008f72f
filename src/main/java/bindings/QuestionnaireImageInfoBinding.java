/*
 * Binds the questionnaire_image_info layout. It looks up the info TextView once in the constructor
 * and exposes it as a public final field, which is null if the id is absent.
 */
package bindings;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout questionnaire_image_info. */
public class QuestionnaireImageInfoBinding extends LayoutBinding {
  public final TextView questionnaireImageInfoText;

  public QuestionnaireImageInfoBinding(DataBindingComponent component, View root) {
    super(component, root);
    questionnaireImageInfoText = root.findViewById(R.id.questionnaire_image_info_text);
  }
}

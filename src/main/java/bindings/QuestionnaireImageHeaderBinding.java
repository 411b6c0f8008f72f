/*
 * Binds the questionnaire_image_header layout. It looks up the title TextView once in the
 * constructor and exposes it as a public final field, which is null if the id is absent.
 */
package bindings;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout questionnaire_image_header. */
public class QuestionnaireImageHeaderBinding extends LayoutBinding {
  public final TextView questionnaireImageHeaderTitle;

  public QuestionnaireImageHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
    questionnaireImageHeaderTitle = root.findViewById(R.id.questionnaire_image_header_title);
  }
}

/*
 * Binds the questionnaire_image_image layout. It looks up its ImageView once in the constructor
 * and exposes it as a public final field, which is null if the id is absent.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout questionnaire_image_image. */
public class QuestionnaireImageImageBinding extends LayoutBinding {
  public final ImageView questionnaireImageImageView;

  public QuestionnaireImageImageBinding(DataBindingComponent component, View root) {
    super(component, root);
    questionnaireImageImageView = root.findViewById(R.id.questionnaire_image_image_view);
  }
}

package bindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout questionnaire_image_image. */
public class QuestionnaireImageImageBinding extends LayoutBinding {
  public final FrameLayout -;
  public final ImageView -;

  public QuestionnaireImageImageBinding(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
    - = root.findViewById(R.id.questionnaire_image_image_view);
  }
}

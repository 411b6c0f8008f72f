package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.button.MaterialButton;
import fm.radiocrazy.R;

/** Binding of layout fragment_questionnaire_image_confirm. */
public class FragmentQuestionnaireImageConfirmBinding extends LayoutBinding {
  public final LinearLayout -;
  public final ImageView -;
  public final LinearLayout -;
  public final MaterialButton -;
  public final MaterialButton -;

  public FragmentQuestionnaireImageConfirmBinding(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
    - = root.findViewById(R.id.questionnaire_image_confirm_image);
    - = root.findViewById(R.id.None);
    - = root.findViewById(R.id.questionnaire_image_confirm_retake_button);
    - = root.findViewById(R.id.questionnaire_image_confirm_use_button);
  }
}

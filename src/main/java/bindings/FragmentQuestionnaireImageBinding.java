package bindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.button.MaterialButton;
import fm.radiocrazy.R;

/** Binding of layout fragment_questionnaire_image. */
public class FragmentQuestionnaireImageBinding extends LayoutBinding {
  public final FrameLayout -;
  public final LinearLayout -;
  public final RecyclerView -;
  public final MaterialButton -;
  public final MaterialButton -;
  public final FrameLayout -;

  public FragmentQuestionnaireImageBinding(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
    - = root.findViewById(R.id.None);
    - = root.findViewById(R.id.questionnaire_image_recycler_view);
    - = root.findViewById(R.id.questionnaire_image_camera_button);
    - = root.findViewById(R.id.questionnaire_image_send_button);
    - = root.findViewById(R.id.questionnaire_image_container);
  }
}

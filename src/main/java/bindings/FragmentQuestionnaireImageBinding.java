/*
 * Binds the fragment_questionnaire_image layout and exposes four views: a recycler view, camera
 * and send MaterialButtons, and a frame container. Each is looked up once under the root when the
 * binding is built.
 */
package bindings;

import android.view.View;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.button.MaterialButton;
import fm.radiocrazy.R;

/** Binding of layout fragment_questionnaire_image. */
public class FragmentQuestionnaireImageBinding extends LayoutBinding {
  public final RecyclerView questionnaireImageRecyclerView;
  public final MaterialButton questionnaireImageCameraButton;
  public final MaterialButton questionnaireImageSendButton;
  public final FrameLayout questionnaireImageContainer;

  /**
   * super runs first, as Java requires. Then each final field is assigned exactly once from
   * root.findViewById. A missing id leaves that field null rather than failing here, so the error
   * shows up later at first use.
   */
  public FragmentQuestionnaireImageBinding(DataBindingComponent component, View root) {
    super(component, root);
    questionnaireImageRecyclerView = root.findViewById(R.id.questionnaire_image_recycler_view);
    questionnaireImageCameraButton = root.findViewById(R.id.questionnaire_image_camera_button);
    questionnaireImageSendButton = root.findViewById(R.id.questionnaire_image_send_button);
    questionnaireImageContainer = root.findViewById(R.id.questionnaire_image_container);
  }
}

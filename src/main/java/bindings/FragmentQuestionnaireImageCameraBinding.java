/*
 * Binds the fragment_questionnaire_image_camera layout and exposes seven views: a CameraX
 * PreviewView, two frame views, each with its own frame image, a message TextView and a shutter
 * MaterialButton. All are resolved under the root during construction and are final afterwards.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.camera.view.PreviewView;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.button.MaterialButton;
import fm.radiocrazy.R;

/** Binding of layout fragment_questionnaire_image_camera. */
public class FragmentQuestionnaireImageCameraBinding extends LayoutBinding {
  public final PreviewView questionnaireImageCameraPreviewView;
  /**
   * Kept as plain View, so callers get only View methods unless they cast.
   */
  public final View questionnaireImageCameraFrame;
  public final ImageView cameraDialogFrameImage;
  /**
   * A separate view id from questionnaireImageCameraFrame, so the two frames can be shown or
   * hidden independently.
   */
  public final View questionnaireImageCameraFrameHorizontal;
  public final ImageView cameraDialogFrameImageHorizontal;
  public final TextView questionnaireImageCameraMessage;
  public final MaterialButton questionnaireImageCameraShutter;

  /**
   * After super, the seven lookups run in declaration order, each within root. Any id the layout
   * lacks leaves its field null without an error at this point.
   */
  public FragmentQuestionnaireImageCameraBinding(DataBindingComponent component, View root) {
    super(component, root);
    questionnaireImageCameraPreviewView = root.findViewById(R.id.questionnaire_image_camera_preview_view);
    questionnaireImageCameraFrame = root.findViewById(R.id.questionnaire_image_camera_frame);
    cameraDialogFrameImage = root.findViewById(R.id.camera_dialog_frame_image);
    questionnaireImageCameraFrameHorizontal = root.findViewById(R.id.questionnaire_image_camera_frame_horizontal);
    cameraDialogFrameImageHorizontal = root.findViewById(R.id.camera_dialog_frame_image_horizontal);
    questionnaireImageCameraMessage = root.findViewById(R.id.questionnaire_image_camera_message);
    questionnaireImageCameraShutter = root.findViewById(R.id.questionnaire_image_camera_shutter);
  }
}

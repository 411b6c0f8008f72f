/*
 * Wraps the fragment_questionnaire_image_camera_dialog layout, passing the binding component and
 * root view unchanged to LayoutBinding, with no fields.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_questionnaire_image_camera_dialog. */
public class FragmentQuestionnaireImageCameraDialogBinding extends LayoutBinding {
  public FragmentQuestionnaireImageCameraDialogBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

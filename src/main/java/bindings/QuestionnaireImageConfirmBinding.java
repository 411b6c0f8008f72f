/*
 * Binds the questionnaire_image_confirm layout by handing its root view to LayoutBinding and adds
 * no views of its own.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout questionnaire_image_confirm. */
public class QuestionnaireImageConfirmBinding extends LayoutBinding {
  public QuestionnaireImageConfirmBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

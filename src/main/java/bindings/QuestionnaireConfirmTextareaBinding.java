/*
 * Binds the questionnaire_confirm_textarea layout by handing its root view to LayoutBinding, and
 * it adds no views of its own.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout questionnaire_confirm_textarea. */
public class QuestionnaireConfirmTextareaBinding extends LayoutBinding {
  public QuestionnaireConfirmTextareaBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

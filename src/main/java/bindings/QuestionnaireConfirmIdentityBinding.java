/*
 * Binds the questionnaire_confirm_identity layout by handing its root view to LayoutBinding, and
 * it adds no views of its own.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout questionnaire_confirm_identity. */
public class QuestionnaireConfirmIdentityBinding extends LayoutBinding {
  public QuestionnaireConfirmIdentityBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

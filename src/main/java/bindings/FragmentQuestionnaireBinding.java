/*
 * Binds the fragment_questionnaire layout and exposes its toolbar and a frame container. Both are
 * found under the root when the binding is constructed.
 */
package bindings;

import android.view.View;
import android.widget.FrameLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout fragment_questionnaire. */
public class FragmentQuestionnaireBinding extends LayoutBinding {
  public final Toolbar questionnaireToolbar;
  public final FrameLayout questionnaireContainer;

  /**
   * After super, each final field is set exactly once from root by id. A layout without a matching
   * id leaves that field null.
   */
  public FragmentQuestionnaireBinding(DataBindingComponent component, View root) {
    super(component, root);
    questionnaireToolbar = root.findViewById(R.id.questionnaire_toolbar);
    questionnaireContainer = root.findViewById(R.id.questionnaire_container);
  }
}

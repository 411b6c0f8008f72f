/*
 * Binds the questionnaire_choices_inline layout. It looks up its title TextView and choices
 * RecyclerView once in the constructor and exposes both as public final fields for callers to
 * fill.
 */
package bindings;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import fm.radiocrazy.R;

/** Binding of layout questionnaire_choices_inline. */
public class QuestionnaireChoicesInlineBinding extends LayoutBinding {
  public final TextView questionnaireChoicesInlineTitle;
  /**
   * Only the view is found here, with no adapter or layout manager set, so a caller must supply
   * both before it shows any choices.
   */
  public final RecyclerView questionnaireChoicesInlineChoices;

  public QuestionnaireChoicesInlineBinding(DataBindingComponent component, View root) {
    super(component, root);
    questionnaireChoicesInlineTitle = root.findViewById(R.id.questionnaire_choices_inline_title);
    questionnaireChoicesInlineChoices = root.findViewById(R.id.questionnaire_choices_inline_choices);
  }
}

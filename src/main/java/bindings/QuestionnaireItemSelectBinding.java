/*
 * Caches the title TextView and the RecyclerView of an inflated questionnaire_item_select layout,
 * each looked up by id under root once in the constructor.
 */
package bindings;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import fm.radiocrazy.R;

/** Binding of layout questionnaire_item_select. */
public class QuestionnaireItemSelectBinding extends LayoutBinding {
  public final TextView questionnaireItemSelectTitle;
  public final RecyclerView questionnaireChoiceDialogRecyclerView;

  public QuestionnaireItemSelectBinding(DataBindingComponent component, View root) {
    super(component, root);
    questionnaireItemSelectTitle = root.findViewById(R.id.questionnaire_item_select_title);
    // findViewById returns null when root's subtree lacks the id, so this final field would stay
    // null.
    questionnaireChoiceDialogRecyclerView = root.findViewById(R.id.questionnaire_choice_dialog_recycler_view);
  }
}

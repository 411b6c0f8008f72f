/*
 * Binds one questionnaire agreement row: a title, a checkbox container holding an image and a
 * text, and a bottom spacer. All five views are found once in the constructor and exposed as
 * public final fields. Callers set their content and state directly, because this binding keeps no
 * variables of its own.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout questionnaire_agreement_item. */
public class QuestionnaireAgreementItemBinding2 extends LayoutBinding {
  public final TextView questionnaireAgreementItemTitle;
  public final LinearLayout questionnaireAgreementItemCheckbox;
  public final ImageView questionnaireAgreementItemCheckboxImage;
  public final TextView questionnaireAgreementItemCheckboxText;
  public final View questionnaireAgreementItemBottomSpace;

  /**
   * Each lookup searches only below root, and findViewById returns null for an id the inflated
   * layout lacks. Such a field then stays null for the binding's whole life, since final fields
   * are never looked up again.
   */
  public QuestionnaireAgreementItemBinding2(DataBindingComponent component, View root) {
    super(component, root);
    questionnaireAgreementItemTitle = root.findViewById(R.id.questionnaire_agreement_item_title);
    questionnaireAgreementItemCheckbox = root.findViewById(R.id.questionnaire_agreement_item_checkbox);
    questionnaireAgreementItemCheckboxImage = root.findViewById(R.id.questionnaire_agreement_item_checkbox_image);
    questionnaireAgreementItemCheckboxText = root.findViewById(R.id.questionnaire_agreement_item_checkbox_text);
    questionnaireAgreementItemBottomSpace = root.findViewById(R.id.questionnaire_agreement_item_bottom_space);
  }
}

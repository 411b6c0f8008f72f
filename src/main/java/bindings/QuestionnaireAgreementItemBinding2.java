package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout questionnaire_agreement_item. */
public class QuestionnaireAgreementItemBinding2 extends LayoutBinding {
  public final LinearLayout -;
  public final TextView -;
  public final LinearLayout -;
  public final ImageView -;
  public final TextView -;
  public final View -;

  public QuestionnaireAgreementItemBinding2(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
    - = root.findViewById(R.id.questionnaire_agreement_item_title);
    - = root.findViewById(R.id.questionnaire_agreement_item_checkbox);
    - = root.findViewById(R.id.questionnaire_agreement_item_checkbox_image);
    - = root.findViewById(R.id.questionnaire_agreement_item_checkbox_text);
    - = root.findViewById(R.id.questionnaire_agreement_item_bottom_space);
  }
}

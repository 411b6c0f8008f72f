/*
 * Binds the questionnaire_header layout. It looks up the logo ImageView once in the constructor
 * and exposes it as a public final field, which is null if the id is absent.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout questionnaire_header. */
public class QuestionnaireHeaderBinding extends LayoutBinding {
  public final ImageView questionnaireHeaderLogo;

  public QuestionnaireHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
    questionnaireHeaderLogo = root.findViewById(R.id.questionnaire_header_logo);
  }
}

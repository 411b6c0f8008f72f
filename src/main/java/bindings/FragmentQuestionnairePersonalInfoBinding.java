/*
 * Binds the fragment_questionnaire_personal_info layout. The static inflate creates the view tree
 * through DataBindingUtil, and the constructor then exposes the recycler view and next button
 * found under the root.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import fm.radiocrazy.R;

/** Binding of layout fragment_questionnaire_personal_info. */
public class FragmentQuestionnairePersonalInfoBinding extends LayoutBinding {
  public final RecyclerView questionnairePersonalInfoRecyclerView;
  public final Button questionnairePersonalInfoNextButton;

  /**
   * After super, each final field is assigned once from root.findViewById. An id absent from the
   * layout leaves that field null.
   */
  public FragmentQuestionnairePersonalInfoBinding(DataBindingComponent component, View root) {
    super(component, root);
    questionnairePersonalInfoRecyclerView = root.findViewById(R.id.questionnaire_personal_info_recycler_view);
    questionnairePersonalInfoNextButton = root.findViewById(R.id.questionnaire_personal_info_next_button);
  }

  /**
   * Inflates R.layout.fragment_questionnaire_personal_info under parent, attaching it only when
   * attach is true. The result is typed as this class by inference.
   */
  public static FragmentQuestionnairePersonalInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_questionnaire_personal_info, parent, attach);
  }
}

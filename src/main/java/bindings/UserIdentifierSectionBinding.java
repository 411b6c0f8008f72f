/*
 * Binds the user_identifier_section layout and keeps its title text view, looked up by id in the
 * root once LayoutBinding's constructor has finished.
 */
package bindings;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout user_identifier_section. */
public class UserIdentifierSectionBinding extends LayoutBinding {
  public final TextView userIdentifierSectionTitle;

  public UserIdentifierSectionBinding(DataBindingComponent component, View root) {
    super(component, root);
    userIdentifierSectionTitle = root.findViewById(R.id.user_identifier_section_title);
  }
}

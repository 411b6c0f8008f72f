/*
 * Binds the user_identifier_value layout and keeps the value text view, found by id in the root
 * after LayoutBinding's constructor.
 */
package bindings;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout user_identifier_value. */
public class UserIdentifierValueBinding extends LayoutBinding {
  public final TextView userIdentifierValueText;

  public UserIdentifierValueBinding(DataBindingComponent component, View root) {
    super(component, root);
    userIdentifierValueText = root.findViewById(R.id.user_identifier_value_text);
  }
}

package bindings;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout user_identifier_value. */
public class UserIdentifierValueBinding extends LayoutBinding {
  public final TextView -;

  public UserIdentifierValueBinding(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.user_identifier_value_text);
  }
}

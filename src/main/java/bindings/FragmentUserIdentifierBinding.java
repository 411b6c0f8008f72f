package bindings;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout fragment_user_identifier. */
public class FragmentUserIdentifierBinding extends LayoutBinding {
  public final LinearLayout -;

  public FragmentUserIdentifierBinding(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
  }
}

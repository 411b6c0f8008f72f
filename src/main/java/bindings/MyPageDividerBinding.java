package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout my_page_divider. */
public class MyPageDividerBinding extends LayoutBinding {
  public final View -;

  public MyPageDividerBinding(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
  }
}

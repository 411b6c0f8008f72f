package bindings;

import android.view.View;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout fragment_my_page. */
public class FragmentMyPageBinding extends LayoutBinding {
  public final FrameLayout -;

  public FragmentMyPageBinding(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
  }
}

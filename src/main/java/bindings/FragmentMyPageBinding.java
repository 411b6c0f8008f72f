/*
 * Wraps the fragment_my_page layout root, forwarding the component and root view to LayoutBinding
 * with no fields.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_my_page. */
public class FragmentMyPageBinding extends LayoutBinding {
  public FragmentMyPageBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

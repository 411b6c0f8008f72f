/*
 * Wraps the fragment_info layout root; its constructor forwards component and root to
 * LayoutBinding and adds nothing.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_info. */
public class FragmentInfoBinding extends LayoutBinding {
  public FragmentInfoBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Wraps the fragment_map layout root, forwarding component and root to LayoutBinding and declaring
 * no fields.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_map. */
public class FragmentMapBinding extends LayoutBinding {
  public FragmentMapBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

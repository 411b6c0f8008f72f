/*
 * Wraps the fragment_spots layout, passing the binding component and root view unchanged to
 * LayoutBinding.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_spots. */
public class FragmentSpotsBinding extends LayoutBinding {
  public FragmentSpotsBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Wraps the fragment_reservation_space layout, passing the binding component and root view
 * unchanged to LayoutBinding.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_reservation_space. */
public class FragmentReservationSpaceBinding extends LayoutBinding {
  public FragmentReservationSpaceBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

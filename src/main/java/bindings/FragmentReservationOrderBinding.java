/*
 * Wraps the fragment_reservation_order layout, passing the binding component and root view
 * unchanged to LayoutBinding.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_reservation_order. */
public class FragmentReservationOrderBinding extends LayoutBinding {
  public FragmentReservationOrderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

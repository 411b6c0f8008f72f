/*
 * Wraps the fragment_reservation_space_order_batch layout, passing the binding component and root
 * view unchanged to LayoutBinding, with no fields.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_reservation_space_order_batch. */
public class FragmentReservationSpaceOrderBatchBinding extends LayoutBinding {
  public FragmentReservationSpaceOrderBatchBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Wraps an inflated reservation_space_order_batch_item root without caching child views; callers
 * find any children themselves.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout reservation_space_order_batch_item. */
public class ReservationSpaceOrderBatchItemBinding extends LayoutBinding {
  public ReservationSpaceOrderBatchItemBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

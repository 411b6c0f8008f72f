/*
 * Wraps an inflated reservation_order_batch_item root and holds no child references; children are
 * looked up by callers.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout reservation_order_batch_item. */
public class ReservationOrderBatchItemBinding extends LayoutBinding {
  public ReservationOrderBatchItemBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

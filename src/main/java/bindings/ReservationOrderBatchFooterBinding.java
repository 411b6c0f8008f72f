/*
 * Wraps an inflated reservation_order_batch_footer root without caching child views; callers must
 * find any children they need.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout reservation_order_batch_footer. */
public class ReservationOrderBatchFooterBinding extends LayoutBinding {
  public ReservationOrderBatchFooterBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Wraps an inflated reservation_order_payment_header root without caching child views; any child
 * lookup is done by callers.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout reservation_order_payment_header. */
public class ReservationOrderPaymentHeaderBinding extends LayoutBinding {
  public ReservationOrderPaymentHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Wraps an inflated reservation_order_payment_item root and caches no child views; callers look up
 * children they need.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout reservation_order_payment_item. */
public class ReservationOrderPaymentItemBinding extends LayoutBinding {
  public ReservationOrderPaymentItemBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Wraps an inflated reservation_order_payment_footer root; no child views are cached, so callers
 * find children themselves.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout reservation_order_payment_footer. */
public class ReservationOrderPaymentFooterBinding extends LayoutBinding {
  public ReservationOrderPaymentFooterBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

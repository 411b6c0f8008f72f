/*
 * Passes an inflated reservation_order_payment_section_header root to LayoutBinding; no child
 * views are cached by this class.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout reservation_order_payment_section_header. */
public class ReservationOrderPaymentSectionHeaderBinding extends LayoutBinding {
  public ReservationOrderPaymentSectionHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

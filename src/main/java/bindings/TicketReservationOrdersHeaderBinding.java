/*
 * Wraps an inflated ticket_reservation_orders_header root and caches no child views; callers look
 * up children themselves.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout ticket_reservation_orders_header. */
public class TicketReservationOrdersHeaderBinding extends LayoutBinding {
  public TicketReservationOrdersHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

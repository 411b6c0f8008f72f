/*
 * Wraps an inflated ticket_reservation_orders_no_item_message root; no child views are cached, so
 * callers look them up themselves.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout ticket_reservation_orders_no_item_message. */
public class TicketReservationOrdersNoItemMessageBinding extends LayoutBinding {
  public TicketReservationOrdersNoItemMessageBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

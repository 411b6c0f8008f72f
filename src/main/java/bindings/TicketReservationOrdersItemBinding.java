/*
 * Wraps an inflated ticket_reservation_orders_item root without caching child views; callers find
 * any children themselves.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout ticket_reservation_orders_item. */
public class TicketReservationOrdersItemBinding extends LayoutBinding {
  public TicketReservationOrdersItemBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Wraps an inflated ticket_reservation_orders_section_header root without caching child views; any
 * child lookup is left to callers.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout ticket_reservation_orders_section_header. */
public class TicketReservationOrdersSectionHeaderBinding extends LayoutBinding {
  public TicketReservationOrdersSectionHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Passes an inflated ticket_registration_tickets_header root to LayoutBinding; no child views are
 * cached for callers.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout ticket_registration_tickets_header. */
public class TicketRegistrationTicketsHeaderBinding extends LayoutBinding {
  public TicketRegistrationTicketsHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Wraps an inflated ticket_registration_tickets_footer root without caching child views; any child
 * lookup is left to callers.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout ticket_registration_tickets_footer. */
public class TicketRegistrationTicketsFooterBinding extends LayoutBinding {
  public TicketRegistrationTicketsFooterBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

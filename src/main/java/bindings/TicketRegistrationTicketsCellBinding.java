/*
 * Wraps an inflated ticket_registration_tickets_cell root and caches no child views; callers find
 * children themselves.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout ticket_registration_tickets_cell. */
public class TicketRegistrationTicketsCellBinding extends LayoutBinding {
  public TicketRegistrationTicketsCellBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

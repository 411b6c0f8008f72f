/*
 * Binds the id_ticket_header layout by handing its root view to LayoutBinding, with no extra
 * views.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout id_ticket_header. */
public class IdTicketHeaderBinding extends LayoutBinding {
  public IdTicketHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Binds the id_ticket_section_header layout by handing its root view to LayoutBinding and adds no
 * views of its own.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout id_ticket_section_header. */
public class IdTicketSectionHeaderBinding extends LayoutBinding {
  public IdTicketSectionHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

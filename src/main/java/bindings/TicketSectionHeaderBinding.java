/*
 * Wraps an inflated radio_crazy_ticket_section_header root and caches no child views; callers find
 * children themselves.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout radio_crazy_ticket_section_header. */
public class TicketSectionHeaderBinding extends LayoutBinding {
  public TicketSectionHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

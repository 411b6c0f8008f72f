/*
 * Wraps an inflated radio_crazy_ticket_header root and caches no child views; callers look up
 * children.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout radio_crazy_ticket_header. */
public class TicketHeaderBinding extends LayoutBinding {
  public TicketHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

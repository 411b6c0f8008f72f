/*
 * Wraps an inflated simple_ticket_header root without caching child views; callers find any
 * children.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout simple_ticket_header. */
public class SimpleTicketHeaderBinding extends LayoutBinding {
  public SimpleTicketHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

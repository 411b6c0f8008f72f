/*
 * Wraps an inflated radio_crazy_ticket root and caches no child views; callers look up children.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout radio_crazy_ticket. */
public class TicketBinding extends LayoutBinding {
  public TicketBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

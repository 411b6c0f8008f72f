/*
 * Wraps an inflated ticket_detail_item root; no child views are cached, so callers look them up.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout ticket_detail_item. */
public class TicketDetailItemBinding extends LayoutBinding {
  public TicketDetailItemBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Wraps an inflated ticket_detail_date_item root and caches no child views; callers look up
 * children themselves.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout ticket_detail_date_item. */
public class TicketDetailDateItemBinding extends LayoutBinding {
  public TicketDetailDateItemBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

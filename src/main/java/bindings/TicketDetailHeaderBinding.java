/*
 * Passes an inflated ticket_detail_header root to LayoutBinding and caches no child views for
 * callers.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout ticket_detail_header. */
public class TicketDetailHeaderBinding extends LayoutBinding {
  public TicketDetailHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Wraps an inflated ticket_detail_footer root without caching child views; callers find any
 * children.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout ticket_detail_footer. */
public class TicketDetailFooterBinding extends LayoutBinding {
  public TicketDetailFooterBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

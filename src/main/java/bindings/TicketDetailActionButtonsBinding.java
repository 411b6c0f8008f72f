/*
 * Wraps an inflated ticket_detail_action_buttons root without caching child views; callers must
 * find any children themselves.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout ticket_detail_action_buttons. */
public class TicketDetailActionButtonsBinding extends LayoutBinding {
  public TicketDetailActionButtonsBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

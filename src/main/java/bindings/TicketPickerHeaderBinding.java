/*
 * Wraps an inflated ticket_picker_header root; no child views are cached, so callers look them up.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout ticket_picker_header. */
public class TicketPickerHeaderBinding extends LayoutBinding {
  public TicketPickerHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

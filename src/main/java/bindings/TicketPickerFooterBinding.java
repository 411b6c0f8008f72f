/*
 * Wraps an inflated ticket_picker_footer root without caching child views; callers find any
 * children themselves.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout ticket_picker_footer. */
public class TicketPickerFooterBinding extends LayoutBinding {
  public TicketPickerFooterBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

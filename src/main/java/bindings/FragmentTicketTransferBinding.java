/*
 * Wraps the fragment_ticket_transfer layout, passing the binding component and root view unchanged
 * to LayoutBinding.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_ticket_transfer. */
public class FragmentTicketTransferBinding extends LayoutBinding {
  public FragmentTicketTransferBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Binds the id_ticket layout by passing its root view to LayoutBinding and adds nothing else.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout id_ticket. */
public class IdTicketBinding extends LayoutBinding {
  public IdTicketBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

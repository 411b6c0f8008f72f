/*
 * Wraps the area_ticket layout's root; LayoutBinding receives the component and root as given.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout area_ticket. */
public class AreaTicketBinding extends LayoutBinding {
  public AreaTicketBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

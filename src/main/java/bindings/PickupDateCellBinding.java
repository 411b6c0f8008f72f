/*
 * Binds the pickup_date_cell layout by handing its root view to LayoutBinding, with no extra
 * views.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout pickup_date_cell. */
public class PickupDateCellBinding extends LayoutBinding {
  public PickupDateCellBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

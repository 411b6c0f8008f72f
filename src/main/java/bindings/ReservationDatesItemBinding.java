/*
 * Wraps an inflated reservation_dates_item root and caches no child views; any child lookup is
 * left to callers.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout reservation_dates_item. */
public class ReservationDatesItemBinding extends LayoutBinding {
  public ReservationDatesItemBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

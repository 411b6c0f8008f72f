/*
 * Wraps an inflated reservation_dates_header root without caching child views, so callers look up
 * any children themselves.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout reservation_dates_header. */
public class ReservationDatesHeaderBinding extends LayoutBinding {
  public ReservationDatesHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

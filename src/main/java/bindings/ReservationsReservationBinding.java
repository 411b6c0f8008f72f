/*
 * Passes an inflated reservations_reservation root to LayoutBinding and caches no child views for
 * callers.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout reservations_reservation. */
public class ReservationsReservationBinding extends LayoutBinding {
  public ReservationsReservationBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

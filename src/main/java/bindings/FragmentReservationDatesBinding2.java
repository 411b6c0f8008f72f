/*
 * Wraps the fragment_reservation_dates layout, passing the binding component and root view
 * unchanged to LayoutBinding.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_reservation_dates. */
public class FragmentReservationDatesBinding2 extends LayoutBinding {
  public FragmentReservationDatesBinding2(DataBindingComponent component, View root) {
    super(component, root);
  }
}

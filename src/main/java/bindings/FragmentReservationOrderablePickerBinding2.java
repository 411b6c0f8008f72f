/*
 * Wraps the fragment_reservation_orderable_picker layout, passing the binding component and root
 * view unchanged to LayoutBinding, with no fields.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_reservation_orderable_picker. */
public class FragmentReservationOrderablePickerBinding2 extends LayoutBinding {
  public FragmentReservationOrderablePickerBinding2(DataBindingComponent component, View root) {
    super(component, root);
  }
}

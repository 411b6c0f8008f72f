/*
 * Wraps the fragment_reservations layout, passing the binding component and root view unchanged to
 * LayoutBinding.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_reservations. */
public class FragmentReservationsBinding extends LayoutBinding {
  public FragmentReservationsBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Wraps the fragment_reservation_walkthrough layout, passing the binding component and root view
 * unchanged to LayoutBinding, with no fields.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_reservation_walkthrough. */
public class FragmentReservationWalkthroughBinding extends LayoutBinding {
  public FragmentReservationWalkthroughBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

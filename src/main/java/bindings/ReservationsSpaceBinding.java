/*
 * Wraps an inflated reservations_space root without caching child views; callers look up children.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout reservations_space. */
public class ReservationsSpaceBinding extends LayoutBinding {
  public ReservationsSpaceBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Wraps an inflated reservations_space_pass root and caches no child views; callers find children
 * themselves.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout reservations_space_pass. */
public class ReservationsSpacePassBinding extends LayoutBinding {
  public ReservationsSpacePassBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

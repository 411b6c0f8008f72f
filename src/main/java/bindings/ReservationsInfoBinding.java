/*
 * Wraps an inflated reservations_info root without caching child views; callers look up children
 * themselves.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout reservations_info. */
public class ReservationsInfoBinding extends LayoutBinding {
  public ReservationsInfoBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

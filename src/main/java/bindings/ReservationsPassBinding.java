/*
 * Wraps an inflated reservations_pass root; no child views are cached, so callers find them.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout reservations_pass. */
public class ReservationsPassBinding extends LayoutBinding {
  public ReservationsPassBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

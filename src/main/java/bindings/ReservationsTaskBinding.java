/*
 * Wraps an inflated reservations_task root; no child views are cached, so callers look them up.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout reservations_task. */
public class ReservationsTaskBinding extends LayoutBinding {
  public ReservationsTaskBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

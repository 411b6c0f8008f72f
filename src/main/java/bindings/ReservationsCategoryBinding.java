/*
 * Wraps an inflated reservations_category root and caches no child views; children are looked up
 * by callers.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout reservations_category. */
public class ReservationsCategoryBinding extends LayoutBinding {
  public ReservationsCategoryBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

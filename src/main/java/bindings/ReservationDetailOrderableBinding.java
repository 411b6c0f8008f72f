/*
 * Passes an inflated reservation_detail_orderable root to LayoutBinding; no child views are
 * cached, so callers find children themselves.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout reservation_detail_orderable. */
public class ReservationDetailOrderableBinding extends LayoutBinding {
  public ReservationDetailOrderableBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Passes an inflated reservation_order_batch_section_header root to LayoutBinding and caches no
 * child views for callers to use.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout reservation_order_batch_section_header. */
public class ReservationOrderBatchSectionHeaderBinding extends LayoutBinding {
  public ReservationOrderBatchSectionHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

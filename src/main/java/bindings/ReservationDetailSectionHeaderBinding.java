/*
 * Wraps an inflated reservation_detail_section_header root; this class caches no child views and
 * adds nothing beyond the superclass constructor.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout reservation_detail_section_header. */
public class ReservationDetailSectionHeaderBinding extends LayoutBinding {
  public ReservationDetailSectionHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

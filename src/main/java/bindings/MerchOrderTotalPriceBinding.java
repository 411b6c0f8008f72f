/*
 * Binds the merch_order_total_price layout by handing its root view to LayoutBinding and adds no
 * views of its own.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout merch_order_total_price. */
public class MerchOrderTotalPriceBinding extends LayoutBinding {
  public MerchOrderTotalPriceBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Binds the merch_order_item_cell layout by handing its root view to LayoutBinding, with no extra
 * views.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout merch_order_item_cell. */
public class MerchOrderItemCellBinding extends LayoutBinding {
  public MerchOrderItemCellBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

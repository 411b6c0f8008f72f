/*
 * Binds the merch_order_item_section layout by handing its root view to LayoutBinding and adds no
 * views of its own.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout merch_order_item_section. */
public class MerchOrderItemSectionBinding extends LayoutBinding {
  public MerchOrderItemSectionBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Binds the merches_merch_orders layout by handing its root view to LayoutBinding and adds no
 * views of its own.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout merches_merch_orders. */
public class MerchesMerchOrdersBinding2 extends LayoutBinding {
  public MerchesMerchOrdersBinding2(DataBindingComponent component, View root) {
    super(component, root);
  }
}

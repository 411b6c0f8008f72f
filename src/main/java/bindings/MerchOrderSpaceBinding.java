/*
 * Binds the merch_order_space layout by handing its root view to LayoutBinding, with no extra
 * views.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout merch_order_space. */
public class MerchOrderSpaceBinding extends LayoutBinding {
  public MerchOrderSpaceBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Binds the merch_order_header layout by handing its root view to LayoutBinding, with no extra
 * views.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout merch_order_header. */
public class MerchOrderHeaderBinding extends LayoutBinding {
  public MerchOrderHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Wraps the cart_total_price layout root; LayoutBinding receives the component and root view
 * exactly as given.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout cart_total_price. */
public class CartTotalPriceBinding extends LayoutBinding {
  public CartTotalPriceBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

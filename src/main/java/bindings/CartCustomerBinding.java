/*
 * Wraps the cart_customer layout root; component and root go to LayoutBinding and no fields are
 * declared.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout cart_customer. */
public class CartCustomerBinding extends LayoutBinding {
  public CartCustomerBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

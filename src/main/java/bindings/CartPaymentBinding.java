/*
 * Wraps the cart_payment layout root, giving LayoutBinding the component and root with nothing
 * added.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout cart_payment. */
public class CartPaymentBinding extends LayoutBinding {
  public CartPaymentBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

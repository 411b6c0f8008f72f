/*
 * Wraps one cart_item row's root view, forwarding component and root to LayoutBinding unchanged.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout cart_item. */
public class CartItemBinding extends LayoutBinding {
  public CartItemBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

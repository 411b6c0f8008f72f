/*
 * Wraps the cart_account layout root, passing component and root unchanged to LayoutBinding,
 * nothing more.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout cart_account. */
public class CartAccountBinding extends LayoutBinding {
  public CartAccountBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

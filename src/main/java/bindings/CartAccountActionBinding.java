/*
 * Wraps the cart_account_action layout root; its constructor just forwards component and root view
 * to LayoutBinding.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout cart_account_action. */
public class CartAccountActionBinding extends LayoutBinding {
  public CartAccountActionBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Wraps the cart_pickup_date layout root; construction only passes the component and root view to
 * LayoutBinding.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout cart_pickup_date. */
public class CartPickupDateBinding extends LayoutBinding {
  public CartPickupDateBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

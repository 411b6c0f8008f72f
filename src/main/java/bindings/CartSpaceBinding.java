/*
 * Wraps the cart_space layout root, forwarding the component and root to LayoutBinding with no
 * fields.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout cart_space. */
public class CartSpaceBinding extends LayoutBinding {
  public CartSpaceBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

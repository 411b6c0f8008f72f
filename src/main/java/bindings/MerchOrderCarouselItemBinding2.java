/*
 * Binds the merch_order_carousel_item layout by handing its root view to LayoutBinding and adds no
 * views of its own.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout merch_order_carousel_item. */
public class MerchOrderCarouselItemBinding2 extends LayoutBinding {
  public MerchOrderCarouselItemBinding2(DataBindingComponent component, View root) {
    super(component, root);
  }
}

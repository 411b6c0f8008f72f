/*
 * Binds the merch_order_carousel_banner layout by handing its root view to LayoutBinding and adds
 * no views of its own.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout merch_order_carousel_banner. */
public class MerchOrderCarouselBannerBinding2 extends LayoutBinding {
  public MerchOrderCarouselBannerBinding2(DataBindingComponent component, View root) {
    super(component, root);
  }
}

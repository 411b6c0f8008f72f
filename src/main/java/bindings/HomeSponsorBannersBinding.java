/*
 * Binds the home_sponsor_banners layout by handing its root view to LayoutBinding, with no extra
 * views.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout home_sponsor_banners. */
public class HomeSponsorBannersBinding extends LayoutBinding {
  public HomeSponsorBannersBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Binds the home_social_banners layout by handing its root view to LayoutBinding, with no extra
 * views.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout home_social_banners. */
public class HomeSocialBannersBinding extends LayoutBinding {
  public HomeSocialBannersBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

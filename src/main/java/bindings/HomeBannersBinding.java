/*
 * Binds the home_banners layout by passing its root view to LayoutBinding and adds nothing else.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout home_banners. */
public class HomeBannersBinding extends LayoutBinding {
  public HomeBannersBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

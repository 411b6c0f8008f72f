/*
 * Binds the home_congestion layout by handing its root view to LayoutBinding, with no extra views.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout home_congestion. */
public class HomeCongestionBinding extends LayoutBinding {
  public HomeCongestionBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

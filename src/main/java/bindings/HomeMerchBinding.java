/*
 * Binds the home_merch layout by passing its root view to LayoutBinding and adds nothing else.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout home_merch. */
public class HomeMerchBinding extends LayoutBinding {
  public HomeMerchBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

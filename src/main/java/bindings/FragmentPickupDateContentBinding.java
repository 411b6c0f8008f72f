/*
 * Wraps the fragment_pickup_date_content layout, passing the binding component and root view
 * unchanged to LayoutBinding.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_pickup_date_content. */
public class FragmentPickupDateContentBinding extends LayoutBinding {
  public FragmentPickupDateContentBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

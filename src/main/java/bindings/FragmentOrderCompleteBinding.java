/*
 * Wraps the fragment_order_complete layout, handing the binding component and root view straight
 * to LayoutBinding.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_order_complete. */
public class FragmentOrderCompleteBinding extends LayoutBinding {
  public FragmentOrderCompleteBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Wraps the fragment_pickup_date_dialog layout, passing the binding component and root view
 * unchanged to LayoutBinding.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_pickup_date_dialog. */
public class FragmentPickupDateDialogBinding extends LayoutBinding {
  public FragmentPickupDateDialogBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Wraps the fragment_customer_info layout root, forwarding the component and root view to
 * LayoutBinding with no own fields.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_customer_info. */
public class FragmentCustomerInfoBinding extends LayoutBinding {
  public FragmentCustomerInfoBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

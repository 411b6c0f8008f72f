/*
 * Wraps the fragment_registration layout, passing the binding component and root view unchanged to
 * LayoutBinding.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_registration. */
public class FragmentRegistrationBinding extends LayoutBinding {
  public FragmentRegistrationBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

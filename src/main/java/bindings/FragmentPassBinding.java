/*
 * Wraps the fragment_pass layout, passing the binding component and root view unchanged to
 * LayoutBinding.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_pass. */
public class FragmentPassBinding extends LayoutBinding {
  public FragmentPassBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

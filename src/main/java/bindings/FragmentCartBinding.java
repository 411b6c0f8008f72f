/*
 * Wraps the fragment_cart layout root, handing the component and root to LayoutBinding and
 * declaring no fields.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_cart. */
public class FragmentCartBinding extends LayoutBinding {
  public FragmentCartBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

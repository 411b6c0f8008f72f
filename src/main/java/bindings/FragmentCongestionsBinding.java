/*
 * Wraps the fragment_congestions layout root; construction passes the component and root view
 * straight to LayoutBinding, adding nothing.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_congestions. */
public class FragmentCongestionsBinding extends LayoutBinding {
  public FragmentCongestionsBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

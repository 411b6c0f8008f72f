/*
 * Wraps the fragment_home layout root; construction only passes the component and root view to
 * LayoutBinding.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_home. */
public class FragmentHomeBinding extends LayoutBinding {
  public FragmentHomeBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

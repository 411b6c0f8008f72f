/*
 * Wraps the fragment_walkthrough layout, passing the binding component and root view unchanged to
 * LayoutBinding.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_walkthrough. */
public class FragmentWalkthroughBinding extends LayoutBinding {
  public FragmentWalkthroughBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

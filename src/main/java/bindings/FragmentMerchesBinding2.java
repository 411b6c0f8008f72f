/*
 * Wraps the fragment_merches layout root; the constructor passes component and root to
 * LayoutBinding and adds nothing.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_merches. */
public class FragmentMerchesBinding2 extends LayoutBinding {
  public FragmentMerchesBinding2(DataBindingComponent component, View root) {
    super(component, root);
  }
}

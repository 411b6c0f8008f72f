/*
 * Wraps the fragment_merch_detail layout root; its constructor forwards the component and root
 * view to LayoutBinding, nothing more.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_merch_detail. */
public class FragmentMerchDetailBinding extends LayoutBinding {
  public FragmentMerchDetailBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

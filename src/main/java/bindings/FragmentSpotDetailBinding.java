/*
 * Wraps the fragment_spot_detail layout, passing the binding component and root view unchanged to
 * LayoutBinding.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_spot_detail. */
public class FragmentSpotDetailBinding extends LayoutBinding {
  public FragmentSpotDetailBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

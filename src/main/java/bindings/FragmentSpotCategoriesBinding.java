/*
 * Wraps the fragment_spot_categories layout, passing the binding component and root view unchanged
 * to LayoutBinding.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_spot_categories. */
public class FragmentSpotCategoriesBinding extends LayoutBinding {
  public FragmentSpotCategoriesBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

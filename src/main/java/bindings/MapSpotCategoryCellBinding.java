/*
 * Binds the map_spot_category_cell layout by handing its root view to LayoutBinding and adds no
 * views of its own.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout map_spot_category_cell. */
public class MapSpotCategoryCellBinding extends LayoutBinding {
  public MapSpotCategoryCellBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

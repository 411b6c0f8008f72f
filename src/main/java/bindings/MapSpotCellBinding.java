/*
 * Binds the map_spot_cell layout by handing its root view to LayoutBinding, with no extra views.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout map_spot_cell. */
public class MapSpotCellBinding extends LayoutBinding {
  public MapSpotCellBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

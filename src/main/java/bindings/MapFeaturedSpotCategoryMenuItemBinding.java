package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout map_featured_spot_category_menu_item (built from its root views; the first is the root). */
public class MapFeaturedSpotCategoryMenuItemBinding extends LayoutBinding {
  public MapFeaturedSpotCategoryMenuItemBinding(DataBindingComponent component, View[] views) {
    super(component, views[0]);
  }
}

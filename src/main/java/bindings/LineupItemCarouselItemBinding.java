/*
 * Binds the lineup_item_carousel_item layout by handing its root view to LayoutBinding and adds no
 * views of its own.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout lineup_item_carousel_item. */
public class LineupItemCarouselItemBinding extends LayoutBinding {
  public LineupItemCarouselItemBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

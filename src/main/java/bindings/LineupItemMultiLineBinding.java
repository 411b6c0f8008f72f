/*
 * Binds the lineup_item_multi_line layout by handing its root view to LayoutBinding and adds no
 * views of its own.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout lineup_item_multi_line. */
public class LineupItemMultiLineBinding extends LayoutBinding {
  public LineupItemMultiLineBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

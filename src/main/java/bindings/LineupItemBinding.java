/*
 * Binds the lineup_item layout by passing its root view to LayoutBinding and adds nothing else.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout lineup_item. */
public class LineupItemBinding extends LayoutBinding {
  public LineupItemBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Binds the lineup_header layout by handing its root view to LayoutBinding, with no extra views.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout lineup_header. */
public class LineupHeaderBinding extends LayoutBinding {
  public LineupHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

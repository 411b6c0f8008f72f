/*
 * Binds the notice_board_congestion layout by handing its root view to LayoutBinding and adds no
 * views of its own.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout notice_board_congestion. */
public class NoticeBoardCongestionBinding extends LayoutBinding {
  public NoticeBoardCongestionBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

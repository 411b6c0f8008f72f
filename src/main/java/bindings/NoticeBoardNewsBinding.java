/*
 * Binds the notice_board_news layout by handing its root view to LayoutBinding, with no extra
 * views.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout notice_board_news. */
public class NoticeBoardNewsBinding extends LayoutBinding {
  public NoticeBoardNewsBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

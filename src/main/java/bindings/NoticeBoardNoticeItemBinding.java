/*
 * Binds the notice_board_notice_item layout by handing its root view to LayoutBinding and adds no
 * views of its own.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout notice_board_notice_item. */
public class NoticeBoardNoticeItemBinding extends LayoutBinding {
  public NoticeBoardNoticeItemBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

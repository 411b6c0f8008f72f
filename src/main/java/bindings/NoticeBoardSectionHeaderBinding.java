/*
 * Binds the notice_board_section_header layout by handing its root view to LayoutBinding and adds
 * no views of its own.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout notice_board_section_header. */
public class NoticeBoardSectionHeaderBinding extends LayoutBinding {
  public NoticeBoardSectionHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Binds the home_notice_board layout by handing its root view to LayoutBinding, with no extra
 * views.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout home_notice_board. */
public class HomeNoticeBoardBinding extends LayoutBinding {
  public HomeNoticeBoardBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Binds the my_page_divider layout by handing its root view to LayoutBinding, with no extra views.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout my_page_divider. */
public class MyPageDividerBinding extends LayoutBinding {
  public MyPageDividerBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Binds the home_menu_item layout by handing its root view to LayoutBinding, with no extra views.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout home_menu_item. */
public class HomeMenuItemBinding extends LayoutBinding {
  public HomeMenuItemBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Binds the home_news_item layout by handing its root view to LayoutBinding, with no extra views.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout home_news_item. */
public class HomeNewsItemBinding extends LayoutBinding {
  public HomeNewsItemBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

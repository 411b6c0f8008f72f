/*
 * Binds the news_list_item layout by handing its root view to LayoutBinding, with no extra views.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout news_list_item. */
public class NewsListItemBinding extends LayoutBinding {
  public NewsListItemBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

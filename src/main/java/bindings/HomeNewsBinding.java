/*
 * Binds the home_news layout by passing its root view to LayoutBinding and adds nothing else.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout home_news. */
public class HomeNewsBinding extends LayoutBinding {
  public HomeNewsBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Binds the home_headline layout by handing its root view to LayoutBinding, with no extra views.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout home_headline. */
public class HomeHeadlineBinding extends LayoutBinding {
  public HomeHeadlineBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Binds the home_media layout by passing its root view to LayoutBinding and adds nothing else.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout home_media. */
public class HomeMediaBinding extends LayoutBinding {
  public HomeMediaBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

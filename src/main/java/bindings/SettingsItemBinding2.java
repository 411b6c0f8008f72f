/*
 * Wraps an inflated settings_item root and caches no child views; children are looked up by
 * callers.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout settings_item. */
public class SettingsItemBinding2 extends LayoutBinding {
  public SettingsItemBinding2(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Wraps an inflated settings_header root without caching child views; callers find any children
 * themselves.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout settings_header. */
public class SettingsHeaderBinding2 extends LayoutBinding {
  public SettingsHeaderBinding2(DataBindingComponent component, View root) {
    super(component, root);
  }
}

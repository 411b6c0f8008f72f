/*
 * Passes an inflated settings_switch_item root to LayoutBinding; no child views are cached by this
 * class.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout settings_switch_item. */
public class SettingsSwitchItemBinding2 extends LayoutBinding {
  public SettingsSwitchItemBinding2(DataBindingComponent component, View root) {
    super(component, root);
  }
}

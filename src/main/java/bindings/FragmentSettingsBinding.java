/*
 * Wraps the fragment_settings layout, passing the binding component and root view unchanged to
 * LayoutBinding.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_settings. */
public class FragmentSettingsBinding extends LayoutBinding {
  public FragmentSettingsBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Wraps the fragment_lineup layout root; LayoutBinding receives the component and root view
 * exactly as passed in.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_lineup. */
public class FragmentLineupBinding extends LayoutBinding {
  public FragmentLineupBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

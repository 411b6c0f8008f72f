/*
 * Wraps the fragment_help layout root; the component and root go to LayoutBinding exactly as
 * given.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_help. */
public class FragmentHelpBinding extends LayoutBinding {
  public FragmentHelpBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

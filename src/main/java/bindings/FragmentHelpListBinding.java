/*
 * Wraps the fragment_help_list layout root, forwarding component and root to LayoutBinding and
 * declaring no fields.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_help_list. */
public class FragmentHelpListBinding extends LayoutBinding {
  public FragmentHelpListBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

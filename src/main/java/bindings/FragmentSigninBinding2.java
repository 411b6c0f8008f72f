/*
 * Wraps the fragment_signin layout, passing the binding component and root view unchanged to
 * LayoutBinding.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_signin. */
public class FragmentSigninBinding2 extends LayoutBinding {
  public FragmentSigninBinding2(DataBindingComponent component, View root) {
    super(component, root);
  }
}

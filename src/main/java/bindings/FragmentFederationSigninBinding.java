/*
 * Wraps the fragment_federation_signin layout root, passing the component and root view to
 * LayoutBinding with no fields.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_federation_signin. */
public class FragmentFederationSigninBinding extends LayoutBinding {
  public FragmentFederationSigninBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

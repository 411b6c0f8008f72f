/*
 * Wraps the fragment_email_signin layout root; its constructor hands component and root to
 * LayoutBinding unchanged and adds nothing.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_email_signin. */
public class FragmentEmailSigninBinding extends LayoutBinding {
  public FragmentEmailSigninBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

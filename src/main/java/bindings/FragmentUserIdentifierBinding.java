/*
 * Binds layout fragment_user_identifier with LayoutBinding's colors, strings and drawables; it
 * looks up no views itself.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_user_identifier. */
public class FragmentUserIdentifierBinding extends LayoutBinding {
  public FragmentUserIdentifierBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Binds layout fragment_user_list with LayoutBinding's colors, strings and drawables; it finds no
 * views.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_user_list. */
public class FragmentUserListBinding2 extends LayoutBinding {
  public FragmentUserListBinding2(DataBindingComponent component, View root) {
    super(component, root);
  }
}

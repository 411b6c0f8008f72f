/*
 * Binds the fragment_user_account layout and exposes a single FrameLayout container, looked up
 * under the root during construction.
 */
package bindings;

import android.view.View;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout fragment_user_account. */
public class FragmentUserAccountBinding extends LayoutBinding {
  public final FrameLayout userAccountContainer;

  /**
   * Resolved after super. The field is null if the layout has no view with that id.
   */
  public FragmentUserAccountBinding(DataBindingComponent component, View root) {
    super(component, root);
    userAccountContainer = root.findViewById(R.id.user_account_container);
  }
}

/*
 * Caches the LinearLayout container and the title TextView of an inflated user_account_account
 * layout, both found by id under root once, in the constructor, after super runs.
 */
package bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout user_account_account. */
public class UserAccountAccountBinding extends LayoutBinding {
  public final LinearLayout userAccountAccountContainer;
  public final TextView userAccountAccountTitle;

  public UserAccountAccountBinding(DataBindingComponent component, View root) {
    super(component, root);
    userAccountAccountContainer = root.findViewById(R.id.user_account_account_container);
    userAccountAccountTitle = root.findViewById(R.id.user_account_account_title);
  }
}

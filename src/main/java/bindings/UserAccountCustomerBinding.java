/*
 * Caches the LinearLayout container and the title TextView of an inflated user_account_customer
 * layout, both looked up by id under root in the constructor and held in final fields.
 */
package bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout user_account_customer. */
public class UserAccountCustomerBinding extends LayoutBinding {
  public final LinearLayout userAccountCustomerContainer;
  public final TextView userAccountCustomerTitle;

  public UserAccountCustomerBinding(DataBindingComponent component, View root) {
    super(component, root);
    userAccountCustomerContainer = root.findViewById(R.id.user_account_customer_container);
    userAccountCustomerTitle = root.findViewById(R.id.user_account_customer_title);
  }
}

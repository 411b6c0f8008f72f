/*
 * Caches the name TextView of an inflated user_account_merch_order_item layout, found by id under
 * root once, in the constructor, for callers to fill.
 */
package bindings;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout user_account_merch_order_item. */
public class UserAccountMerchOrderItemBinding extends LayoutBinding {
  public final TextView userAccountMerchOrderItemName;

  public UserAccountMerchOrderItemBinding(DataBindingComponent component, View root) {
    super(component, root);
    userAccountMerchOrderItemName = root.findViewById(R.id.user_account_merch_order_item_name);
  }
}

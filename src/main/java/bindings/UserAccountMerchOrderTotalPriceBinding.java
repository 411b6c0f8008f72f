/*
 * Caches only the title TextView of an inflated user_account_merch_order_total_price layout, found
 * by id under root in the constructor; other children are not cached.
 */
package bindings;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout user_account_merch_order_total_price. */
public class UserAccountMerchOrderTotalPriceBinding extends LayoutBinding {
  public final TextView userAccountMerchOrderTotalPriceTitle;

  public UserAccountMerchOrderTotalPriceBinding(DataBindingComponent component, View root) {
    super(component, root);
    userAccountMerchOrderTotalPriceTitle = root.findViewById(R.id.user_account_merch_order_total_price_title);
  }
}

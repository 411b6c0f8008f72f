/*
 * Wraps an inflated user_account_merch_order_section root without caching child views; callers
 * find any children themselves.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout user_account_merch_order_section. */
public class UserAccountMerchOrderSectionBinding extends LayoutBinding {
  public UserAccountMerchOrderSectionBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

package bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout user_account_merch_order_item. */
public class UserAccountMerchOrderItemBinding extends LayoutBinding {
  public final LinearLayout -;
  public final TextView -;

  public UserAccountMerchOrderItemBinding(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
    - = root.findViewById(R.id.user_account_merch_order_item_name);
  }
}

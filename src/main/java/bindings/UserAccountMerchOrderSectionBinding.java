package bindings;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout user_account_merch_order_section. */
public class UserAccountMerchOrderSectionBinding extends LayoutBinding {
  public final LinearLayout -;

  public UserAccountMerchOrderSectionBinding(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
  }
}

/*
 * Binding for fragment_merch_order whose constructor only passes the component and root on to
 * LayoutBinding. The static inflate builds it through DataBindingUtil from that layout resource,
 * and adds it to the parent only when attach is true.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import fm.radiocrazy.R;

/** Binding of layout fragment_merch_order. */
public class FragmentMerchOrderBinding extends LayoutBinding {
  public FragmentMerchOrderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentMerchOrderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_merch_order, parent, attach);
  }
}

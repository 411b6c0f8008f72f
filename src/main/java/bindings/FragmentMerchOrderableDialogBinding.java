/*
 * Wraps the fragment_merch_orderable_dialog layout root, handing the component and root view
 * unchanged to LayoutBinding with no own fields.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_merch_orderable_dialog. */
public class FragmentMerchOrderableDialogBinding extends LayoutBinding {
  public FragmentMerchOrderableDialogBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

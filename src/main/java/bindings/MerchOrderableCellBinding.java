/*
 * Binds the merch_orderable_cell layout by handing its root view to LayoutBinding, with no extra
 * views.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout merch_orderable_cell. */
public class MerchOrderableCellBinding extends LayoutBinding {
  public MerchOrderableCellBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

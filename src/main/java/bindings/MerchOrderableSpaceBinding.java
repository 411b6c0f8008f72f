/*
 * Binds the merch_orderable_space layout by handing its root view to LayoutBinding and adds no
 * views of its own.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout merch_orderable_space. */
public class MerchOrderableSpaceBinding extends LayoutBinding {
  public MerchOrderableSpaceBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

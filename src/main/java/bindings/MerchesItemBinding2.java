/*
 * Binds the merches_item layout by handing its root view to LayoutBinding, with no extra views.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout merches_item. */
public class MerchesItemBinding2 extends LayoutBinding {
  public MerchesItemBinding2(DataBindingComponent component, View root) {
    super(component, root);
  }
}

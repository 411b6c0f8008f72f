/*
 * Binds the merch_orderable_variation_section layout by handing its root view to LayoutBinding,
 * and it adds no views of its own.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout merch_orderable_variation_section. */
public class MerchOrderableVariationSectionBinding extends LayoutBinding {
  public MerchOrderableVariationSectionBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

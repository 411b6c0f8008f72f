/*
 * Binds the party_detail_item layout by handing its root view to LayoutBinding, with no extra
 * views.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout party_detail_item. */
public class PartyDetailItemBinding extends LayoutBinding {
  public PartyDetailItemBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Binds the party_detail_header layout by handing its root view to LayoutBinding, with no extra
 * views.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout party_detail_header. */
public class PartyDetailHeaderBinding extends LayoutBinding {
  public PartyDetailHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

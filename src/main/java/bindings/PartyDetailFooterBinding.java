/*
 * Binds the party_detail_footer layout by handing its root view to LayoutBinding, with no extra
 * views.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout party_detail_footer. */
public class PartyDetailFooterBinding extends LayoutBinding {
  public PartyDetailFooterBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Binds the party_detail_section_header layout by handing its root view to LayoutBinding and adds
 * no views of its own.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout party_detail_section_header. */
public class PartyDetailSectionHeaderBinding extends LayoutBinding {
  public PartyDetailSectionHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

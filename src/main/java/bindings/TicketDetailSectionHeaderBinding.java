/*
 * Wraps an inflated ticket_detail_section_header root without caching child views; callers find
 * children themselves.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout ticket_detail_section_header. */
public class TicketDetailSectionHeaderBinding extends LayoutBinding {
  public TicketDetailSectionHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Wraps an inflated simple_ticket root; no child views are cached, so callers look them up.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout simple_ticket. */
public class SimpleTicketBinding extends LayoutBinding {
  public SimpleTicketBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

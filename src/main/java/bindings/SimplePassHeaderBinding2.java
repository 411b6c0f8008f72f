/*
 * Wraps an inflated simple_pass_header root and caches no child views; callers find children
 * themselves.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout simple_pass_header. */
public class SimplePassHeaderBinding2 extends LayoutBinding {
  public SimplePassHeaderBinding2(DataBindingComponent component, View root) {
    super(component, root);
  }
}

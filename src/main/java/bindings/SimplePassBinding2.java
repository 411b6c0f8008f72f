/*
 * Wraps an inflated simple_pass root without caching child views; callers look up children.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout simple_pass. */
public class SimplePassBinding2 extends LayoutBinding {
  public SimplePassBinding2(DataBindingComponent component, View root) {
    super(component, root);
  }
}

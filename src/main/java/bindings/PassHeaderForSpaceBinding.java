/*
 * Binds the pass_header_for_space layout by handing its root view to LayoutBinding and adds no
 * views of its own.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout pass_header_for_space. */
public class PassHeaderForSpaceBinding extends LayoutBinding {
  public PassHeaderForSpaceBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

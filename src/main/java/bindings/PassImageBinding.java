/*
 * Binds the pass_image layout by passing its root view to LayoutBinding and adds nothing else.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout pass_image. */
public class PassImageBinding extends LayoutBinding {
  public PassImageBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

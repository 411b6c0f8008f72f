/*
 * Binds the pass_message layout by handing its root view to LayoutBinding, with no extra views.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout pass_message. */
public class PassMessageBinding extends LayoutBinding {
  public PassMessageBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

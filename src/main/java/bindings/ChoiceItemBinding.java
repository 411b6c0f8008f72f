/*
 * Wraps one choice_item row's root view; its constructor only hands component and root to
 * LayoutBinding.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout choice_item. */
public class ChoiceItemBinding extends LayoutBinding {
  public ChoiceItemBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

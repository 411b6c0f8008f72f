/*
 * Wraps the choice_header layout root, passing component and root straight to LayoutBinding, with
 * no own fields.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout choice_header. */
public class ChoiceHeaderBinding extends LayoutBinding {
  public ChoiceHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

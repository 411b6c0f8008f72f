/*
 * Wraps the fragment_admission_completion layout root, forwarding the component and root view
 * unchanged to LayoutBinding and adding no fields.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_admission_completion. */
public class FragmentAdmissionCompletionBinding extends LayoutBinding {
  public FragmentAdmissionCompletionBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

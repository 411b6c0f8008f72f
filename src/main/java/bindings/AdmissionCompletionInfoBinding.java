/*
 * Holds the root view of layout admission_completion_info, adding no fields and leaving component
 * and root to LayoutBinding.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout admission_completion_info. */
public class AdmissionCompletionInfoBinding extends LayoutBinding {
  public AdmissionCompletionInfoBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

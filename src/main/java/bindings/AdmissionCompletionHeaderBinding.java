/*
 * Wraps the root of layout admission_completion_header, passing the component and root unchanged
 * to LayoutBinding.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout admission_completion_header. */
public class AdmissionCompletionHeaderBinding extends LayoutBinding {
  public AdmissionCompletionHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

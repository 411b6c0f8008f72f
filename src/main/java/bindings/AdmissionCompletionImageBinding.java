/*
 * Wraps the root of layout admission_completion_image; construction only hands the component and
 * root to LayoutBinding.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout admission_completion_image. */
public class AdmissionCompletionImageBinding extends LayoutBinding {
  public AdmissionCompletionImageBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

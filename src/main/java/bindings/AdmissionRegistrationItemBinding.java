/*
 * Wraps an admission_registration_item row's root view, forwarding component and root to
 * LayoutBinding and adding nothing.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout admission_registration_item. */
public class AdmissionRegistrationItemBinding extends LayoutBinding {
  public AdmissionRegistrationItemBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Wraps the fragment_admission_registration layout root; construction only gives the component and
 * root view to LayoutBinding, nothing else.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_admission_registration. */
public class FragmentAdmissionRegistrationBinding extends LayoutBinding {
  public FragmentAdmissionRegistrationBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

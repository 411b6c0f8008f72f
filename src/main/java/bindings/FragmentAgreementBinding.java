/*
 * Wraps the fragment_agreement layout root, passing component and root to LayoutBinding with no
 * fields of its own.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_agreement. */
public class FragmentAgreementBinding extends LayoutBinding {
  public FragmentAgreementBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

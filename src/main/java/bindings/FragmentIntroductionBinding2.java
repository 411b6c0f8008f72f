/*
 * Wraps the fragment_introduction layout root, passing the component and root view straight to
 * LayoutBinding with no fields.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_introduction. */
public class FragmentIntroductionBinding2 extends LayoutBinding {
  public FragmentIntroductionBinding2(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Wraps the fragment_media_list layout root; construction only hands the component and root view
 * to LayoutBinding.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_media_list. */
public class FragmentMediaListBinding extends LayoutBinding {
  public FragmentMediaListBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

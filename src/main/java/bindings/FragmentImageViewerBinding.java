/*
 * Wraps the fragment_image_viewer layout root, handing the component and root unchanged to
 * LayoutBinding, with no own fields.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_image_viewer. */
public class FragmentImageViewerBinding extends LayoutBinding {
  public FragmentImageViewerBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

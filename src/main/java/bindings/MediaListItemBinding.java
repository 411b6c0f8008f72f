/*
 * Binds the media_list_item layout by handing its root view to LayoutBinding, with no extra views.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout media_list_item. */
public class MediaListItemBinding extends LayoutBinding {
  public MediaListItemBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

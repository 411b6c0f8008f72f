/*
 * Wraps one artist_detail_video_item row's root view, forwarding component and root to
 * LayoutBinding and adding nothing.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout artist_detail_video_item. */
public class ArtistDetailVideoItemBinding extends LayoutBinding {
  public ArtistDetailVideoItemBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

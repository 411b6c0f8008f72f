/*
 * Wraps the artist_detail_videos layout root; LayoutBinding gets the component and root exactly as
 * passed in.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout artist_detail_videos. */
public class ArtistDetailVideosBinding extends LayoutBinding {
  public ArtistDetailVideosBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Wraps the artist_detail_related_artists layout; the constructor passes its component and root
 * view on to LayoutBinding unchanged.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout artist_detail_related_artists. */
public class ArtistDetailRelatedArtistsBinding extends LayoutBinding {
  public ArtistDetailRelatedArtistsBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Wraps the artist_detail_header layout root, adding no fields; component and root go straight to
 * LayoutBinding.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout artist_detail_header. */
public class ArtistDetailHeaderBinding extends LayoutBinding {
  public ArtistDetailHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

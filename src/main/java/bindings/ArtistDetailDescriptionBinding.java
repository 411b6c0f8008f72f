/*
 * Wraps the artist_detail_description layout; its constructor only forwards the component and root
 * view to LayoutBinding.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout artist_detail_description. */
public class ArtistDetailDescriptionBinding extends LayoutBinding {
  public ArtistDetailDescriptionBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

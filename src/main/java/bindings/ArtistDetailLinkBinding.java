/*
 * Wraps the artist_detail_link layout root, handing component and root unchanged to LayoutBinding
 * with no fields.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout artist_detail_link. */
public class ArtistDetailLinkBinding extends LayoutBinding {
  public ArtistDetailLinkBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

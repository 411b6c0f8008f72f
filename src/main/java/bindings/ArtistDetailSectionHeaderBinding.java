/*
 * Wraps the artist_detail_section_header layout root, forwarding component and root to
 * LayoutBinding and declaring no fields.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout artist_detail_section_header. */
public class ArtistDetailSectionHeaderBinding extends LayoutBinding {
  public ArtistDetailSectionHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

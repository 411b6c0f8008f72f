/*
 * Wraps the fragment_artist_detail layout root; the constructor forwards its component and root
 * view to LayoutBinding unchanged.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_artist_detail. */
public class FragmentArtistDetailBinding2 extends LayoutBinding {
  public FragmentArtistDetailBinding2(DataBindingComponent component, View root) {
    super(component, root);
  }
}

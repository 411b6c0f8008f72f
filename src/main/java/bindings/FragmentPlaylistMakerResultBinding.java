/*
 * Wraps the fragment_playlist_maker_result layout, passing the binding component and root view
 * unchanged to LayoutBinding, with no fields.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_playlist_maker_result. */
public class FragmentPlaylistMakerResultBinding extends LayoutBinding {
  public FragmentPlaylistMakerResultBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

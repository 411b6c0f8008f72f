/*
 * Binds the playlist_maker_parameter_choices layout by handing its root view to LayoutBinding, and
 * it adds no views of its own.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout playlist_maker_parameter_choices. */
public class PlaylistMakerParameterChoicesBinding extends LayoutBinding {
  public PlaylistMakerParameterChoicesBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Binds the playlist_maker_parameter_description layout by handing its root view to LayoutBinding,
 * and it adds no views of its own, just the base.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout playlist_maker_parameter_description. */
public class PlaylistMakerParameterDescriptionBinding extends LayoutBinding {
  public PlaylistMakerParameterDescriptionBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Binds the playlist_maker_parameter_choice layout by handing its root view to LayoutBinding, and
 * it adds no views of its own.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout playlist_maker_parameter_choice. */
public class PlaylistMakerParameterChoiceBinding extends LayoutBinding {
  public PlaylistMakerParameterChoiceBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

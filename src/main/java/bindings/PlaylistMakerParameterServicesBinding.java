/*
 * Binds the playlist_maker_parameter_services layout by handing its root view to LayoutBinding,
 * and it adds no views of its own.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout playlist_maker_parameter_services. */
public class PlaylistMakerParameterServicesBinding extends LayoutBinding {
  public PlaylistMakerParameterServicesBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

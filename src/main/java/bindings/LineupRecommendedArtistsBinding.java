/*
 * Binds the lineup_recommended_artists layout by handing its root view to LayoutBinding and adds
 * no views of its own.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout lineup_recommended_artists. */
public class LineupRecommendedArtistsBinding extends LayoutBinding {
  public LineupRecommendedArtistsBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

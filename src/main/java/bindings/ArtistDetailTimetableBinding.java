/*
 * Wraps the artist_detail_timetable layout; construction only gives the component and root view to
 * LayoutBinding.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout artist_detail_timetable. */
public class ArtistDetailTimetableBinding extends LayoutBinding {
  public ArtistDetailTimetableBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Wraps the artist_detail_two_column_timetable layout root, passing the component and root
 * straight to LayoutBinding without own fields.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout artist_detail_two_column_timetable. */
public class ArtistDetailTwoColumnTimetableBinding extends LayoutBinding {
  public ArtistDetailTwoColumnTimetableBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}

/*
 * Caches a stage cell's name text and congestion icon and text; bind fills them from a Stage and a
 * Congestion that may be null.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.solbevia.fespli.model.Congestion;
import com.solbevia.fespli.model.Stage;
import fm.radiocrazy.R;

/** Binding of layout timetable_stage_cell: a stage's name and, when there is one, its congestion. */
public class TimetableStageCellBinding extends LayoutBinding {
  public final TextView nameText;
  public final ImageView congestionIcon;
  public final TextView congestionText;

  public TimetableStageCellBinding(DataBindingComponent component, View[] views) {
    // Only views[0] is used as the root; an empty array throws ArrayIndexOutOfBoundsException
    // here, before any lookup.
    super(component, views[0]);
    View root = views[0];
    nameText = root.findViewById(R.id.timetable_stage_cell_name);
    congestionIcon = root.findViewById(R.id.timetable_stage_cell_congestion_icon);
    congestionText = root.findViewById(R.id.timetable_stage_cell_congestion_text);
  }

  public void bind(Stage stage, Congestion congestion) {
    nameText.setText(stage.getName());
    // A null congestion hides the icon and the text with GONE, so they take no space, and skips
    // filling them; a non-null one makes both visible.
    congestionIcon.setVisibility(congestion == null ? View.GONE : View.VISIBLE);
    congestionText.setVisibility(congestion == null ? View.GONE : View.VISIBLE);
    if (congestion != null) {
      congestionIcon.setImageDrawable(congestion.getIcon(getRoot().getContext()));
      String lag = congestion.getLagText(getRoot().getContext());
      // Lag text wins when present; if getLagText returns null, the congestion's title is shown
      // instead.
      congestionText.setText(lag != null ? lag : congestion.getTitle());
    }
  }
}

/*
 * Caches the seven views of an inflated timetable_view layout, each found by id under the first
 * element of views: the header row and its horizontal scroller, the stage header, the vertical
 * scroller, the time column, the second horizontal scroller and the grid.
 */
package bindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout timetable_view (TimetableView's content): the stage header row, the hours and the grid. */
public class TimetableViewBinding extends LayoutBinding {
  public final LinearLayout headerRow;
  public final HorizontalScrollView headerScroll;
  public final LinearLayout stageHeader;
  public final ScrollView verticalScroll;
  public final FrameLayout timeColumn;
  public final HorizontalScrollView horizontalScroll;
  public final FrameLayout grid;

  public TimetableViewBinding(DataBindingComponent component, View[] views) {
    // views[0] is both the superclass root and the lookup root; other elements are ignored, and an
    // empty array throws.
    super(component, views[0]);
    View root = views[0];
    headerRow = root.findViewById(R.id.timetable_view_header_row);
    headerScroll = root.findViewById(R.id.timetable_view_header_scroll);
    stageHeader = root.findViewById(R.id.timetable_view_stage_header);
    verticalScroll = root.findViewById(R.id.timetable_view_vertical_scroll);
    timeColumn = root.findViewById(R.id.timetable_view_time_column);
    horizontalScroll = root.findViewById(R.id.timetable_view_horizontal_scroll);
    grid = root.findViewById(R.id.timetable_view_grid);
  }
}

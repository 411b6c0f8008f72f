package bindings;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.solbevia.fespli.view.timetable.TimetableView;
import fm.radiocrazy.R;

/** Binding of layout fragment_my_timetable: the grid of the liked items and the message shown when there are none. */
public class FragmentMyTimetableBinding extends LayoutBinding {
  public final TimetableView timetableView;
  public final TextView emptyMessage;

  public FragmentMyTimetableBinding(DataBindingComponent component, View root) {
    super(component, root);
    timetableView = root.findViewById(R.id.my_timetable_timetable_view);
    emptyMessage = root.findViewById(R.id.my_timetable_empty_message);
  }
}

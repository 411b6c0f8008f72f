package bindings;

import android.view.View;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.tabs.TabLayout;
import fm.radiocrazy.R;

/** Binding of layout fragment_timetable: the page (all / my) and date tabs, the page and the pushed-screen containers. */
public class FragmentTimetableBinding extends LayoutBinding {
  public final TabLayout pageTabs;
  public final TabLayout dateTabs;
  public final FrameLayout pageContainer;
  public final FrameLayout childContainer;

  public FragmentTimetableBinding(DataBindingComponent component, View root) {
    super(component, root);
    pageTabs = root.findViewById(R.id.timetable_page_tabs);
    dateTabs = root.findViewById(R.id.timetable_date_tabs);
    pageContainer = root.findViewById(R.id.timetable_page_container);
    childContainer = root.findViewById(R.id.timetable_child_container);
  }
}

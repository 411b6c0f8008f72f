package app.schedule.slot

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.solbevia.fespli.model.FestivalDate
import com.solbevia.fespli.model.Stage
import com.solbevia.fespli.model.TimetableItem
import com.solbevia.fespli.view.timetable.TimetableView
import java.util.Date

/**
 * A timetable page of one festival date: it renders once its view exists and scrolls to the
 * current time the first time it is shown.
 */
abstract class TimetableBaseFragment : Fragment() {

    abstract var timetableView: TimetableView
    abstract val selectedDate: FestivalDate?

    abstract fun renderTimetable()
    abstract fun scrollToCurrentTime()

    private var scrolledToCurrentTime = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        scrolledToCurrentTime = savedInstanceState != null
        renderTimetable()
    }

    override fun onResume() {
        super.onResume()
        if (!scrolledToCurrentTime) {
            scrolledToCurrentTime = true
            timetableView.post { if (view != null) scrollToCurrentTime() }
        }
    }
}

/** The date's first minute: row 0 of its timetable. */
val FestivalDate.day: Date? get() = startDate

/** The items played on the stage on its date. */
val Stage.items: List<TimetableItem> get() = timetableItems

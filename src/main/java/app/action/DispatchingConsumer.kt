package app.action

import app.festival.LineupRepository
import app.festival.TimetableState
import io.reactivex.rxjava3.functions.Consumer

/**
 * Hands a loaded lineup and timetable to the store as LoadTimetable.
 */
class DispatchingConsumer(private val dispatch: (Any) -> Unit, private val kind: Int) :
    Consumer<Pair<LineupRepository, TimetableState>> {
    override fun accept(loaded: Pair<LineupRepository, TimetableState>) {
        dispatch(Action.LoadTimetable(loaded.first, loaded.second))
    }
}

/*
 * Renders one festival date's timetable, picked by the TIMETABLE_DATE_INDEX argument from the
 * activity host's state. Each stage becomes a column, and each item with a start and end becomes a
 * cell placed in minutes from the day start. The same position map drives the cell click handlers.
 * A store subscription, active between onViewCreated and onDestroyView, re-renders on lifecycle
 * events and on like changes for this date. On Close it refreshes only the congestion overlay.
 */
package app.schedule.slot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.action.Action
import app.action.ViewEvent as AppEvent
import app.action.LikeEffect
import app.parcel.AppHelpers
import app.pass.view.PassDetailSheet
import app.schedule.slot.ScheduleSlot.MerchOrderSlot
import app.schedule.slot.ScheduleSlot.PassBundleSlot
import app.schedule.slot.ScheduleSlot.TimetableItemSlot
import cg.CellEvent
import cg.CellPosition
import cg.TimetableListener
import com.solbevia.fespli.model.FestivalDate
import com.solbevia.fespli.view.timetable.TimetableView
import fm.radiocrazy.R
import ne.MerchOrderSheet
import ne.setOrder
import state.store.Subscription
import kotlin.math.max
import kotlin.math.min

class TimetableFragment : TimetableBaseFragment(),
    TimetableListener {

    override lateinit var timetableView: TimetableView
    override val selectedDate: FestivalDate?
        get() {
            val state = AppHelpers.getActivityHost(this)?.state
            return state?.timetable?.dates?.getOrNull(dateIndex)
        }
    /**
     * Stays -1 until onCreate. getOrNull then gives null for -1 or an out-of-range index, so
     * renderTimetable does nothing.
     */
    private var dateIndex = -1
    /**
     * Rebuilt on each render. Click lookups must use the map handed to the view in the latest
     * setup.
     */
    private var cellsByPosition = HashMap<CellPosition, ScheduleSlot>()

    override fun renderTimetable() {
        val date = selectedDate ?: return

        val day = date.day ?: return
        val congestions = AppHelpers.getActivityHost(this)?.state?.congestions
        val startHours = day.time

        cellsByPosition = HashMap()

        // Mark all timetable items; offsets and durations are in minutes
        var column = 0
        // Columns follow stage order. The column still advances for a stage whose items are all
        // skipped.
        for (stage in date.stages) {
            for (item in stage.items) {
                val start = item.startAt?.time ?: continue
                val end = item.finishAt?.time ?: continue
                // Millisecond differences become minutes. With a day start of 18:00, an item from
                // 19:30 to 20:15 gets cellStart 90 and cellDuration 45.
                val cellStart = ((start - startHours).toInt() / 1000 / 60)
                val cellDuration = ((end - start).toInt() / 1000 / 60)
                cellsByPosition[CellPosition(column, cellStart, 1, cellDuration)] =
                    ScheduleSlot.TimetableItemSlot(
                        item
                    )
            }
            column++
        }

        val numberOfColumns = date.stages.size
        val rangeState = AppHelpers.getActivityHost(this)?.state?.tenant
        // Each count is clamped between 1 and the stage count, with tenant values or defaults of
        // 2, 6 and 2. With 3 stages and no tenant this gives 2, 3 and 2. With no stages all three
        // become 1.
        val visibleColumns = max(1f, min((rangeState?.timetableNumberOfDefaultVisibleStages ?: 2f), numberOfColumns.toFloat()))
        val maxVisibleColumns = max(1f, min((rangeState?.timetableNumberOfMaxVisibleStages ?: 6f), numberOfColumns.toFloat()))
        val minVisibleColumns = max(1f, min((rangeState?.timetableNumberOfMinVisibleStages ?: 2f), numberOfColumns.toFloat()))
        timetableView.setup(
            true,
            false,
            numberOfColumns,
            visibleColumns,
            maxVisibleColumns,
            minVisibleColumns,
            date,
            congestions,
            cellsByPosition,
            this
        )
    }

    /**
     * A null event throws at cell!!. A position with no slot, or an unknown slot type, does
     * nothing.
     */
    override fun onCellClick(cell: CellEvent?) {
        val timetableItem = cellsByPosition[cell!!.cell]
        if (timetableItem is TimetableItemSlot) {
            AppHelpers.getActivityHost(this)?.dispatch(Action.TimetableItemSelect(timetableItem.item))
        } else if (timetableItem is PassBundleSlot) {
            val details = PassDetailSheet()
            details.withPassBundle(timetableItem.pass)
            details.show(childFragmentManager, "pass")
        } else if (timetableItem is MerchOrderSlot) {
            val order = timetableItem.order
            val details = MerchOrderSheet()
            details.setOrder(order)
            details.show(childFragmentManager, "merch_order")
        }
    }

    /**
     * The like state is toggled by dispatching the opposite of isLiked. The redraw comes later
     * through the LikedChanged event.
     */
    override fun onCellLongClick(cell: CellEvent) {
        val timetableItem = cellsByPosition[cell.cell]
        if (timetableItem is TimetableItemSlot) {
            val item = timetableItem.item
            val liked = !item.isLiked
            val activity = AppHelpers.getActivityHost(this)
            if (liked) {
                activity?.dispatch(Action.Like(item.id))
            } else {
                activity?.dispatch(Action.Unlike(item.id))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // Bundle.getInt returns 0 for a missing key, so the -1 fallback applies only when there is
        // no arguments bundle.
        dateIndex = args?.getInt("TIMETABLE_DATE_INDEX") ?: -1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_all_timetable, container, false)
        timetableView = view.findViewById(R.id.all_timetable_timetable_view)
        return view
    }

    private var subscription: Subscription? = null

    /**
     * The subscription is dropped together with the view, so events no longer reach the released
     * timetableView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        subscription?.unsubscribe()
        subscription = null
    }

    override fun scrollToCurrentTime() {
        timetableView.scrollTo(timetableView.currentTimeOffset())
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Any earlier subscription is cancelled first, so a recreated view never has two active
        // subscriptions.
        subscription?.unsubscribe()
        subscription = AppHelpers.getActivityHost(this)?.subscribe { event, _ ->
            when (event) {
                is AppEvent.SignInRequested,
                is AppEvent.Pause,
                is AppEvent.Start -> {
                    // These events rebuild every cell from the current state.
                    renderTimetable()
                }
                is AppEvent.Close -> {
                    // Only the congestion data is replaced, with an empty list when the state has
                    // none. The visible stages are updated without rebuilding the cells.
                    val congestions = AppHelpers.getActivityHost(this)?.state?.congestions ?: ArrayList()
                    this.timetableView.congestions = congestions
                    this.timetableView.adapter.update(this.timetableView.visibleStages())
                    this.timetableView.refresh()
                }
                is AppEvent.Timetable -> {
                    val eff = event.timetable
                    when (eff) {
                        is LikeEffect.LikedChanged -> {
                            // Like changes for other dates are skipped, so only the fragment
                            // showing that date re-renders.
                            if (eff.index.date != dateIndex) {
                                return@subscribe
                            }
                            renderTimetable()
                        }
                        else -> Unit
                    }
                }
                else -> Unit
            }
        }
    }

    companion object
}

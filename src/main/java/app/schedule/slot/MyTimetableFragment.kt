package app.schedule.slot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.action.Action
import app.action.LikeEffect
import app.action.ViewEvent
import app.main.ContextUtilsKt
import app.parcel.AppHelpers
import app.pass.view.PassDetailSheet
import bindings.FragmentMyTimetableBinding
import cg.CellEvent
import cg.CellPosition
import cg.TimetableListener
import com.solbevia.fespli.model.FestivalDate
import com.solbevia.fespli.model.PassBundle
import com.solbevia.fespli.view.timetable.TimetableView
import fm.radiocrazy.R
import ne.MerchOrderSheet
import ne.setOrder
import state.store.Subscription
import java.util.Date

/**
 * My timetable for one festival date: the liked items, the passes and the merch order pickups of
 * that date. Slots that overlap in time share the width side by side; the others take it all.
 */
class MyTimetableFragment : TimetableBaseFragment(), TimetableListener {

    override lateinit var timetableView: TimetableView
    private lateinit var emptyMessage: TextView
    override val selectedDate: FestivalDate?
        get() = AppHelpers.getActivityHost(this)?.state?.timetable?.dates?.getOrNull(dateIndex)
    private var dateIndex = 0
    private var cellsByPosition = HashMap<CellPosition, ScheduleSlot>()
    private var subscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dateIndex = arguments?.getInt("TIMETABLE_DATE_INDEX") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentMyTimetableBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_timetable, container, false)
        binding.colors = AppHelpers.getActivityHost(this)?.state?.colors
        timetableView = binding.timetableView
        emptyMessage = binding.emptyMessage
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscription?.unsubscribe()
        subscription = AppHelpers.getActivityHost(this)?.subscribe { event, _ ->
            when (event) {
                // timetable, passes and merch orders loaded
                is ViewEvent.SignInRequested, is ViewEvent.Pause, is ViewEvent.Start,
                is ViewEvent.ReloadTimetable, is ViewEvent.MerchOrderUpdated -> renderTimetable()
                is ViewEvent.Timetable -> {
                    val effect = event.timetable
                    if (effect is LikeEffect.LikedChanged && effect.index.date == dateIndex) renderTimetable()
                }
                else -> Unit
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        subscription?.unsubscribe()
        subscription = null
    }

    /** The cell of [start, end) in [column], or null when it does not start on [date]. */
    private fun cellOf(column: Int, date: FestivalDate, start: Date?, end: Date?): Cell? {
        val dayStart = date.day?.time ?: return null
        val from = start?.time ?: return null
        val to = end?.time ?: return null
        if (from < dayStart || from >= (date.endDate?.time ?: Long.MAX_VALUE)) return null
        return Cell(column, ((from - dayStart) / 60000).toInt(), ((to - dayStart) / 60000).toInt())
    }

    override fun renderTimetable() {
        val date = selectedDate ?: return
        val state = AppHelpers.getActivityHost(this)?.state ?: return
        // Stages keep their index as column; every pass bundle and merch order gets its own column after them.
        val slots = LinkedHashMap<Cell, ScheduleSlot>()
        var nextColumn = date.stages.size
        date.stages.forEachIndexed { column, stage ->
            stage.items.filter { it.isLiked }.forEach { item ->
                cellOf(column, date, item.startAt, item.finishAt)?.let { slots[it] = ScheduleSlot.TimetableItemSlot(item) }
            }
        }
        PassBundle.createBundles(state.passes).forEach { bundle ->
            cellOf(nextColumn++, date, bundle.record?.startDate, bundle.record?.endDate)?.let { slots[it] = ScheduleSlot.PassBundleSlot(bundle) }
        }
        state.merchOrders.forEach { order ->
            val pickup = order.pickupDate?.slot
            cellOf(nextColumn++, date, pickup?.startDate, pickup?.endDate)?.let { slots[it] = ScheduleSlot.MerchOrderSlot(order) }
        }

        val blocks = ArrayList<CellBounds>()
        slots.keys.forEach { ContextUtilsKt.addRangeToBlocks(it, blocks) }
        blocks.sortWith(SlotComparator())
        val lanes = blocks.maxOfOrNull { it.columns.size } ?: 1
        cellsByPosition = HashMap()
        for (block in blocks) {
            val columns = block.columns.toList()
            for (cell in block.cells) {
                val lane = columns.indexOf(cell.column)
                val from = lane * lanes / columns.size
                val to = (lane + 1) * lanes / columns.size
                cellsByPosition[CellPosition(from, cell.start, to - from, cell.end - cell.start)] = slots.getValue(cell)
            }
        }
        emptyMessage.visibility = if (cellsByPosition.isEmpty()) View.VISIBLE else View.GONE
        timetableView.setup(false, true, lanes, lanes.toFloat(), lanes.toFloat(), 1f, date, state.congestions, cellsByPosition, this)
    }

    override fun scrollToCurrentTime() {
        timetableView.scrollTo(timetableView.currentTimeOffset())
    }

    override fun onCellClick(cell: CellEvent?) {
        when (val slot = cell?.let { cellsByPosition[it.cell] }) {
            is ScheduleSlot.TimetableItemSlot -> AppHelpers.getActivityHost(this)?.dispatch(Action.TimetableItemSelect(slot.item))
            is ScheduleSlot.PassBundleSlot -> PassDetailSheet().withPassBundle(slot.pass).show(childFragmentManager, "pass")
            is ScheduleSlot.MerchOrderSlot -> MerchOrderSheet().also { it.setOrder(slot.order) }.show(childFragmentManager, "merch_order")
            null -> Unit
        }
    }

    /** A long press on a liked item unlikes it, which takes it off my timetable. */
    override fun onCellLongClick(cell: CellEvent) {
        val slot = cellsByPosition[cell.cell] as? ScheduleSlot.TimetableItemSlot ?: return
        val host = AppHelpers.getActivityHost(this)
        host?.dispatch(if (slot.item.isLiked) Action.Unlike(slot.item.id) else Action.Like(slot.item.id))
    }
}

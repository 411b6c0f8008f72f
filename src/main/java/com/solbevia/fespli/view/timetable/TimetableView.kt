/*
 * Lays out one festival date's schedule as TextViews placed by margins in a grid, with a row of
 * stage headers above and hour labels on the left. setup stores the layout settings and the slots,
 * fills the header through StageCellAdapter and calls refresh, which removes and rebuilds every
 * cell and label. Column width comes from the view width and visibleColumns, and vertical
 * positions come from minutes times minuteHeight. A pinch seen in dispatchTouchEvent changes
 * visibleColumns and a width change posts refresh, so column widths follow both; init copies the
 * grid's horizontal scroll onto the header.
 */
package com.solbevia.fespli.view.timetable

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.main.getColorByName
import app.schedule.slot.ScheduleSlot
import app.schedule.slot.day
import bindings.TimetableStageCellBinding
import bindings.TimetableViewBinding
import cg.CellEvent
import cg.CellPosition
import cg.TimetableListener
import com.solbevia.fespli.model.Congestion
import com.solbevia.fespli.model.FestivalDate
import com.solbevia.fespli.model.Stage
import fm.radiocrazy.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

/**
 * The timetable grid of one festival date: a column per stage (or per slot lane), rows in minutes
 * from the day start, stage headers with their congestion above and the hours on the left.
 * Pinching changes how many columns fit on screen, within the limits given to [setup].
 */
class TimetableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val binding: TimetableViewBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.timetable_view, this, true)
    /**
     * Pixels per minute; every vertical size and offset is minutes times this, cut to an int.
     */
    private val minuteHeight = resources.getDimension(R.dimen.timetable_minute_height)
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    private var showsStageHeader = true
    private var showsStageNameInCells = false
    private var numberOfColumns = 1
    /**
     * How many columns fit across the width; a fraction is allowed, and a pinch keeps it between
     * minVisibleColumns and maxVisibleColumns.
     */
    private var visibleColumns = 1f
    private var maxVisibleColumns = 1f
    private var minVisibleColumns = 1f
    private var date: FestivalDate? = null
    private var slots: Map<CellPosition, ScheduleSlot> = emptyMap()
    private var listener: TimetableListener? = null

    var congestions: List<Congestion> = emptyList()
    val adapter = StageCellAdapter()

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Spreading the fingers gives a scale factor above 1, which lowers the count and
            // widens the columns: 3 columns with factor 1.5 become 2, then are clamped to the
            // limits.
            visibleColumns = max(minVisibleColumns, min(maxVisibleColumns, visibleColumns / detector.scaleFactor))
            refresh()
            return true
        }
    })

    init {
        // The header follows the grid's horizontal scrolling.
        binding.horizontalScroll.setOnScrollChangeListener { _, x, _, _, _ -> binding.headerScroll.scrollTo(x, 0) }
    }

    fun setup(
        showsStageHeader: Boolean,
        showsStageNameInCells: Boolean,
        numberOfColumns: Int,
        visibleColumns: Float,
        maxVisibleColumns: Float,
        minVisibleColumns: Float,
        date: FestivalDate,
        congestions: List<Congestion>?,
        slots: HashMap<CellPosition, ScheduleSlot>,
        listener: TimetableListener
    ) {
        this.showsStageHeader = showsStageHeader
        this.showsStageNameInCells = showsStageNameInCells
        this.numberOfColumns = numberOfColumns
        this.visibleColumns = visibleColumns
        this.maxVisibleColumns = maxVisibleColumns
        this.minVisibleColumns = minVisibleColumns
        this.date = date
        // A null list is kept as empty, so the header lookup needs no null check.
        this.congestions = congestions ?: emptyList()
        this.slots = slots
        this.listener = listener
        binding.headerRow.visibility = if (showsStageHeader) VISIBLE else GONE
        // The header is filled before refresh, using the congestions stored above; refresh then
        // gives its cells the column width.
        adapter.update(visibleStages())
        refresh()
    }

    /** The stages shown as column headers. */
    fun visibleStages(): List<Stage> = if (showsStageHeader) date?.stages.orEmpty() else emptyList()

    private fun columnWidth(): Int {
        // Before the first layout the width is 0, so the screen width is used; the time column's
        // layout width is taken off. A 1080 px screen, a 120 px time column and 2.5 visible
        // columns give 960 / 2.5 = 384.
        val width = (if (width > 0) width else resources.displayMetrics.widthPixels) - binding.timeColumn.layoutParams.width
        return (width / visibleColumns).toInt()
    }

    /** Minutes from the day start to the end of the date, or to the last slot's end if later. */
    private fun totalMinutes(): Int {
        val start = date?.day?.time
        val end = date?.endDate?.time
        // Whole minutes, rounded down; with no day start or end only the slots decide.
        val dateMinutes = if (start != null && end != null) ((end - start) / 60000).toInt() else 0
        // A date of 600 minutes with a slot starting at 590 for 30 minutes gives 620.
        return max(dateMinutes, slots.keys.maxOfOrNull { it.start + it.duration } ?: 0)
    }

    /** Lays out the hours, the cells and the header widths again from the current setup. */
    fun refresh() {
        val columnWidth = columnWidth()
        val totalMinutes = totalMinutes()
        val grid = binding.grid
        grid.removeAllViews()
        grid.layoutParams = grid.layoutParams.apply {
            // The grid spans every column, so its scroll width grows as columns widen.
            width = columnWidth * numberOfColumns
            height = (totalMinutes * minuteHeight).toInt()
        }
        for ((position, slot) in slots) {
            val cell = TextView(context)
            cell.text = cellText(slot)
            cell.textSize = 12f
            cell.setPadding(4, 4, 4, 4)
            cell.setTextColor(slot.resolveOtherTextColor(context))
            cell.setBackgroundColor(cellBackground(slot))
            if (slot is ScheduleSlot.TimetableItemSlot && slot.item.isLiked) {
                cell.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.timetable_liked_mark, 0)
            }
            // The listener is read at click time, and CellEvent carries the slot's position and
            // the tapped view.
            cell.setOnClickListener { listener?.onCellClick(CellEvent(position, it)) }
            cell.setOnLongClickListener {
                listener?.onCellLongClick(CellEvent(position, it))
                // Returning true consumes the long press.
                true
            }
            // Each cell is 2 px narrower and shorter than its span and shifted 1 px, leaving a gap
            // between neighbours. With column width 300, column 1, span 2, start 60, duration 30
            // and 2 px a minute: width 598, height 58, left 301, top 121.
            val params = LayoutParams(columnWidth * position.columnSpan - 2, max(1, (position.duration * minuteHeight).toInt() - 2))
            params.leftMargin = columnWidth * position.column + 1
            params.topMargin = (position.start * minuteHeight).toInt() + 1
            grid.addView(cell, params)
        }
        renderHours(totalMinutes)
        // Headers get the same width as the columns, so they line up.
        adapter.resize(columnWidth)
    }

    private fun renderHours(totalMinutes: Int) {
        val column = binding.timeColumn
        column.removeAllViews()
        // The time column is as tall as the grid.
        column.layoutParams = column.layoutParams.apply { height = (totalMinutes * minuteHeight).toInt() }
        val day = date?.day ?: return
        val calendar = Calendar.getInstance().apply { time = day }
        // The first label falls on the next whole hour: a day starting at 18:20 gives minute 40,
        // so 19:00; a start at 18:00 gives 0.
        var minute = (60 - calendar.get(Calendar.MINUTE)) % 60
        while (minute < totalMinutes) {
            val label = TextView(context)
            // The time is the day start plus the offset, formatted as HH:mm in the default time
            // zone.
            label.text = timeFormat.format(Date(day.time + minute * 60000L))
            label.textSize = 10f
            label.gravity = Gravity.CENTER_HORIZONTAL
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            params.topMargin = (minute * minuteHeight).toInt()
            column.addView(label, params)
            minute += 60
        }
    }

    private fun cellText(slot: ScheduleSlot): String = when (slot) {
        is ScheduleSlot.TimetableItemSlot -> {
            val item = slot.item
            // Start and end joined by a hyphen; a missing one is left out.
            val time = listOfNotNull(item.startAt, item.finishAt).joinToString("-") { timeFormat.format(it) }
            // Artist name, time range, then the stage name only when showsStageNameInCells is set,
            // one per line.
            listOfNotNull(item.artist.name, time, item.stageName.takeIf { showsStageNameInCells }).joinToString("\n")
        }
        is ScheduleSlot.PassBundleSlot -> slot.pass.record?.title ?: slot.pass.category?.title ?: ""
        is ScheduleSlot.MerchOrderSlot -> slot.order.title ?: slot.order.pickupDate?.title ?: ""
    }

    private fun cellBackground(slot: ScheduleSlot): Int = when (slot) {
        is ScheduleSlot.TimetableItemSlot -> slot.item.bgColor
        else -> context.getColorByName("timetableOtherBackground") ?: ContextCompat.getColor(context, R.color.timetableOtherBackground)
    }

    /** The offset of the current time in the grid, within the grid's height. */
    fun currentTimeOffset(): Int {
        val day = date?.day ?: return 0
        // Minutes since the day start, clamped to 0 to totalMinutes: before the start gives 0,
        // after the end gives the grid's bottom.
        val minutes = (System.currentTimeMillis() - day.time) / 60000
        return (max(0L, min(minutes, totalMinutes().toLong())) * minuteHeight).toInt()
    }

    /** Scrolls the rows so that [offset] (in pixels from the day start) is at the top. */
    fun scrollTo(offset: Int) {
        binding.verticalScroll.scrollTo(0, offset)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every touch passes through the scale detector before the children, so a pinch works over
        // cells too; super still delivers it to them.
        scaleDetector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only the width affects column width; posting runs refresh after layout, and before setup
        // (no date) nothing is rebuilt.
        if (w != oldw && date != null) post { refresh() }
    }

    /** The stage header cells, each with the stage's name and its current congestion. */
    inner class StageCellAdapter {
        /**
         * Kept so resize can reach every header cell without inflating again.
         */
        private val cells = ArrayList<TimetableStageCellBinding>()

        fun update(stages: List<Stage>) {
            val header = binding.stageHeader
            header.removeAllViews()
            cells.clear()
            val inflater = LayoutInflater.from(context)
            for (stage in stages) {
                val cell: TimetableStageCellBinding = DataBindingUtil.inflate(inflater, R.layout.timetable_stage_cell, header, false)
                // The first congestion that lists this stage's id, or null.
                cell.bind(stage, congestions.firstOrNull { stage.id in it.stageIds })
                header.addView(cell.root)
                cells.add(cell)
            }
            resize(columnWidth())
        }

        fun resize(columnWidth: Int) {
            cells.forEach { it.root.layoutParams = it.root.layoutParams.apply { width = columnWidth } }
        }
    }
}

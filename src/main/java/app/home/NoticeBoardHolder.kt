/*
 * Holds a notice-board row with two lists, each under its own title view: a vertical notice list
 * with dividers and a horizontal list with spacing. A read-more button sends its clicks to
 * onMoreMerch. The init block finds every view and adds the decorations once per holder, because
 * decorations stack if they are added again. Both layout managers are created with the holder but
 * are not set on their lists in this class.
 */
package app.home

import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fm.radiocrazy.R
import app.main.dpToPx
import app.ui.widgets.SpacingItemDecoration

class NoticeBoardHolder(
    view: android.view.View,
    val index: Int,
    val count: Int? = null,
    val listener: HomeListener
) : BaseHomeViewHolder(view), android.view.View.OnClickListener {
    val titleView: android.widget.TextView
    val noticeLayoutManager: androidx.recyclerview.widget.RecyclerView.LayoutManager = androidx.recyclerview.widget.LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
    val noticeRecyclerView: androidx.recyclerview.widget.RecyclerView

    val congestionTitleView: android.widget.TextView
    val congestionLayoutManager: androidx.recyclerview.widget.RecyclerView.LayoutManager = androidx.recyclerview.widget.LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
    val congestionRecyclerView: androidx.recyclerview.widget.RecyclerView

    init {
        this.titleView = view.findViewById<TextView>(R.id.home_notice_board_notice_title)
        this.noticeRecyclerView = view.findViewById<RecyclerView>(R.id.home_notice_board_notice_recycler_view)
        val decor = DividerItemDecoration(itemView.context, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL)
        this.noticeRecyclerView.addItemDecoration(decor)

        this.congestionTitleView = view.findViewById<TextView>(R.id.home_notice_board_congestion_title)
        this.congestionRecyclerView = view.findViewById<RecyclerView>(R.id.home_notice_board_congestion_recycler_view)
        // dpToPx(0f) makes the first spacing zero pixels. The second is 7 dp converted and then
        // truncated to whole pixels by toInt.
        val decorCongestion = SpacingItemDecoration(
            itemView.context.dpToPx(0f).toInt(),
            itemView.context.dpToPx(7f).toInt(),
            1
        )
        this.congestionRecyclerView.addItemDecoration(decorCongestion)

        view.findViewById<AppCompatButton>(R.id.home_notice_board_read_more_button).setOnClickListener(this)
    }

    /**
     * The View argument is ignored, since the read-more button is the only view registered with
     * this listener.
     */
    override fun onClick(v: android.view.View?) {
        listener.onMoreMerch()
    }
}

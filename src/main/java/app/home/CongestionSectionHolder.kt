/*
 * Wraps a home row that holds a horizontal list and a button, and turns every click on that button
 * into onRetryClick on the listener. The init block finds the list and gives it a spacing
 * decoration once. The horizontal layout manager is created with the holder but is not set on the
 * list in this class.
 */
package app.home

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fm.radiocrazy.R
import app.main.dpToPx
import app.ui.widgets.SpacingItemDecoration

class CongestionSectionHolder(
    view: View,
    val count: Int? = null,
    val listener: HomeListener
) : BaseHomeViewHolder(view), View.OnClickListener {
    var recyclerView: RecyclerView
    val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)

    override fun onClick(v: View?) {
        listener.onRetryClick()
    }

    init {
        recyclerView = view.findViewById<RecyclerView>(R.id.home_congestion_recycler_view)
        // dpToPx yields a Float and toInt drops the fraction, so a result of 10.5 becomes 10
        // pixels.
        val decor = SpacingItemDecoration(
            itemView.context.dpToPx(10f).toInt(),
            itemView.context.dpToPx(15f).toInt(),
            1
        )
        recyclerView.addItemDecoration(decor)

        view.findViewById<AppCompatButton>(R.id.home_congestion_read_more_button).setOnClickListener(this)
    }
}

/*
 * Holds the news section: a vertical list with dividers, a read-more button and a special-item
 * area. Both clickable views share one OnClickListener. onClick routes by view id, calling
 * onMoreMedia for the button or onSpecialNewsClick with the adapter's special news for the special
 * item.
 */
package app.home

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fm.radiocrazy.R

class NewsSectionHolder(
    view: View,
    val listener: HomeListener
) : BaseHomeViewHolder(view), View.OnClickListener {
    var recyclerView: RecyclerView
    val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
    val specialItemContainer: View
    val specialItemText: TextView

    override fun onClick(v: View?) {
        val viewId = v?.id ?: return
        // Both branches stop here unless the list's adapter is a HomeNewsAdapter, so even the
        // read-more button does nothing until such an adapter is attached.
        val newsItems = (recyclerView.adapter as? HomeNewsAdapter)?.newsItems ?: return
        if (viewId == R.id.home_news_read_more_button) {
            listener.onMoreMedia()
        } else if (viewId == R.id.home_news_special_item) {
            // When the data has no special news, the click is dropped.
            listener.onSpecialNewsClick(newsItems.data.specialNews ?: return)
        }
    }

    init {
        recyclerView = view.findViewById<RecyclerView>(R.id.home_news_recycler_view)
        val decor = DividerItemDecoration(itemView.context, LinearLayoutManager.VERTICAL)
        recyclerView.addItemDecoration(decor)

        view.findViewById<AppCompatButton>(R.id.home_news_read_more_button).setOnClickListener(this)

        specialItemContainer = view.findViewById<View>(R.id.home_news_special_item_container)
        view.findViewById<View>(R.id.home_news_special_item).setOnClickListener(this)

        specialItemText = view.findViewById<TextView>(R.id.home_news_special_item_text)
    }
}

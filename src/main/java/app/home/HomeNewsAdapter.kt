/*
 * Shows up to four news headlines, each with a relative publish time and a title, and reports a
 * tapped headline to the listener. onCreateViewHolder inflates a data-bound row, feeds it the
 * colors, drawables and strings from the app state, and makes the adapter the row's click
 * listener. onBindViewHolder stores the position in the row's tag, and onClick reads it back to
 * find the item.
 */
package app.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solbevia.fespli.model.HomeItem
import bindings.HomeNewsItemBinding
import fm.radiocrazy.R
import kotlin.math.min
import app.main.getAppState
import app.parcel.formatElapsedTime
import app.ui.inflateBinding

open class HomeNewsAdapter(val newsItems: HomeItem.NewsItems, val listener: HomeListener) : RecyclerView.Adapter<HomeNewsAdapter.NewsViewHolder>(), View.OnClickListener {
  class NewsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val dateView: TextView = view.findViewById(R.id.home_news_item_date)
    val titleView: TextView = view.findViewById(R.id.home_news_item_title)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeNewsAdapter.NewsViewHolder {
    val store = parent.context.getAppState()
    return parent.inflateBinding<HomeNewsItemBinding>(R.layout.home_news_item).let {
      it.colors = store?.state?.colors
      it.drawables = store?.state?.drawables
      it.strings = store?.state?.strings

      it.root.setOnClickListener(this)
      HomeNewsAdapter.NewsViewHolder(it.root)
    }
  }

  // One row fewer is shown when a special news item is present
  override fun getItemCount(): Int = min(if (this.newsItems.data.specialNews != null) 3 else 4, this.newsItems.data.items.size)

  override fun onBindViewHolder(holder: HomeNewsAdapter.NewsViewHolder, position: Int) {
    // Rows are recycled, so the tag is rewritten on every bind. onClick relies on the tag holding
    // the current position.
    holder.itemView.tag = position
    holder.dateView.text = this.newsItems.data.items[position].publishedAt.formatElapsedTime(holder.itemView.context)

    holder.titleView.text = this.newsItems.data.items[position].title
  }

  override fun onClick(view: View?) {
    // A null view, or a view without an Int tag, is ignored.
    val pos = view?.tag as? Int ?: return
    val item = newsItems.data.items[pos]
    listener.onNewsClick(item)
  }
}

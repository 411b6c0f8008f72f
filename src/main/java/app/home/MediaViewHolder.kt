package app.home

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fm.radiocrazy.R

/**
 * The media section: a horizontal row of at most [maxCount] videos and a read-more button that
 * opens the media list.
 */
class MediaViewHolder(
    view: View,
    val maxCount: Int = 5,
    val listener: HomeListener
) : BaseHomeViewHolder(view), View.OnClickListener {
    val recyclerView: RecyclerView = view.findViewById(R.id.home_media_recycler_view)
    val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)

    init {
        view.findViewById<AppCompatButton>(R.id.home_media_read_more_button).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        listener.onMoreSponsors()
    }
}

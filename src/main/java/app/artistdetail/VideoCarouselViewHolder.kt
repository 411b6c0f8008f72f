/*
 * Holds a horizontal video carousel and forwards taps on views tagged with a MusicVideo to
 * ArtistDetailListener.onVideoClicked; VideoAdapter registers this holder as each row's click
 * listener.
 */
package app.artistdetail

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.festival.MusicVideo
import app.main.dpToPx as readFloatSetting
import app.ui.widgets.SpacingItemDecoration
import fm.radiocrazy.R

internal class VideoCarouselViewHolder(view: View, private val listener: ArtistDetailListener) :
    ArtistDetailViewHolder(view), View.OnClickListener {
    val layoutManager: RecyclerView.LayoutManager =
        LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
    var recyclerView: RecyclerView = view.findViewById(R.id.artist_detail_video_carousel_recycler_view)

    /**
     * The decoration is added once per holder at construction, so rebinding adds no extra spacing;
     * both values are readFloatSetting results cut to Int.
     */
    init {
        val spacing = SpacingItemDecoration(
            itemView.context.readFloatSetting(8.0f).toInt(),
            itemView.context.readFloatSetting(15.0f).toInt(),
            1
        )
        recyclerView.addItemDecoration(spacing)
    }

    override fun onClick(v: View?) {
        val video = v?.tag as? MusicVideo ?: return
        listener.onVideoClicked(video)
    }
}

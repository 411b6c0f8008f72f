/*
 * Relays the related-artists carousel's events to ArtistDetailListener: item taps and long taps
 * come through LineupItemListener, and taps on views tagged with a MusicVideo come through
 * onClick.
 */
package app.artistdetail

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.festival.LineupItem
import app.festival.MusicVideo
import app.main.dpToPx as readFloatSetting
import app.ui.widgets.LineupItemListener
import app.ui.widgets.SpacingItemDecoration
import fm.radiocrazy.R

internal class RelatedArtistsViewHolder(view: View, private val listener: ArtistDetailListener) :
    ArtistDetailViewHolder(view), View.OnClickListener, LineupItemListener {
    /**
     * Horizontal and not reversed; each holder creates its own manager.
     */
    val layoutManager: RecyclerView.LayoutManager =
        LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
    var recyclerView: RecyclerView = view
        .findViewById(R.id.artist_detail_related_artists_carousel_recycler_view)
    /**
     * Added in init, which runs once per holder, so rebinding never stacks decorations;
     * readFloatSetting results are truncated by toInt().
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
        // Untagged views or other tag types are ignored.
        val video = v?.tag as? MusicVideo ?: return
        listener.onVideoClicked(video)
    }

    override fun onItemClicked(item: LineupItem) {
        listener.onRelatedArtistClicked(item)
    }

    override fun onItemLongClicked(lineupItem: LineupItem) {
        listener.onRelatedArtistLongClicked(lineupItem)
    }
}

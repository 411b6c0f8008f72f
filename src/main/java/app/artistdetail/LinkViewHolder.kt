/*
 * Holds one link row's icon and title and turns clicks into onLinkClicked calls.
 */
package app.artistdetail

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.festival.Link
import fm.radiocrazy.R

internal class LinkViewHolder(
    val root: View,
    private val listener: ArtistDetailListener
) : ArtistDetailViewHolder(root), View.OnClickListener {
    val icon: ImageView = root.findViewById(R.id.artist_detail_link_icon_image)
    val title: TextView = root.findViewById(R.id.artist_detail_link_title)

    override fun onClick(v: View?) {
        // A null view or a tag that is not a Link is ignored.
        val link = v?.tag as? Link ?: return
        listener.onLinkClicked(link)
    }
}

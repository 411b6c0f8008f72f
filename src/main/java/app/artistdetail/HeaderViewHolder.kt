/*
 * Looks up the artist header's image, name text and tag container once, so binding code can fill
 * them without repeated findViewById calls; the row carries the NoDividerItem marker.
 */
package app.artistdetail

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.widgets.SkippableDividerItemDecoration
import fm.radiocrazy.R

internal class HeaderViewHolder(val root: View) :
    ArtistDetailViewHolder(root),
    SkippableDividerItemDecoration.NoDividerItem {
    val image: ImageView = root.findViewById(R.id.artist_detail_header_image)
    val nameText: TextView = root.findViewById(R.id.artist_detail_header_name_text)
    val tags: LinearLayout = root.findViewById(R.id.artist_detail_header_tags)
}

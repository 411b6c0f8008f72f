/*
 * Holds a section header row's title view; the row carries the NoDividerItem marker of
 * SkippableDividerItemDecoration.
 */
package app.artistdetail

import android.view.View
import android.widget.TextView
import app.ui.widgets.SkippableDividerItemDecoration
import fm.radiocrazy.R

internal class SectionHeaderViewHolder(view: View) :
    ArtistDetailViewHolder(view),
    SkippableDividerItemDecoration.NoDividerItem {
    val title: TextView = view.findViewById(R.id.artist_detail_seciton_header_title)
}

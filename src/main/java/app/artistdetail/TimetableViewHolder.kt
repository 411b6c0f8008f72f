/*
 * Holds one timetable entry row with like, stage and reserved buttons and a time label. All three
 * buttons share onClick, which reads the TimetableEntry from the clicked view's tag and chooses
 * the listener call by view id.
 */
package app.artistdetail

import android.view.View
import android.widget.TextView
import app.festival.TimetableEntry
import app.ui.widgets.SkippableDividerItemDecoration
import com.google.android.material.button.MaterialButton
import fm.radiocrazy.R

internal class TimetableViewHolder(
    val root: View,
    private val listener: ArtistDetailListener
) :
    ArtistDetailViewHolder(root), View.OnClickListener,
    SkippableDividerItemDecoration.DividerToggleItem {
    val likeButton: View = root.findViewById(R.id.artist_detail_like_button)
    val timeText: TextView = root.findViewById(R.id.artist_detail_timetable_time_text)
    val stageButton: MaterialButton = root.findViewById(R.id.artist_detail_timetable_stage_button)
    val reservedButton: MaterialButton = root.findViewById(R.id.artist_detail_timetable_reserved_button)

    /**
     * Read from a boolean resource, so the answer can differ between resource configurations
     * without code changes.
     */
    override fun shouldShowDivider(): Boolean {
        return root.context.resources.getBoolean(R.bool.artist_detail_timetable_needs_divider)
    }

    override fun onClick(v: View?) {
        val entry = v?.tag as? TimetableEntry ?: return
        // Views with any other id fall through the when and nothing is reported.
        when (v.id) {
            R.id.artist_detail_timetable_stage_button -> {
                listener.onStageClicked(entry)
            }
            R.id.artist_detail_like_button -> {
                listener.onLikeClicked(entry)
            }
            R.id.artist_detail_timetable_reserved_button -> {
                listener.onReservedClicked(entry)
            }
        }
    }
}

/*
 * Groups one artist's timetable slots for the lineup view. The Artist constructor fills in the
 * name, sort text, thumbnail and tags and starts with an empty slot list. addTimetableItem then
 * appends one display-ready TimetableEntry per slot, building its time and stage labels with
 * string resources.
 */
package app.festival

import android.content.Context
import app.parcel.parseUriOrNull
import com.solbevia.fespli.model.Artist
import com.solbevia.fespli.model.FestivalDate
import com.solbevia.fespli.model.Image
import com.solbevia.fespli.model.Stage
import com.solbevia.fespli.model.Tag
import com.solbevia.fespli.model.TimetableItem
import fm.radiocrazy.R
import java.text.SimpleDateFormat
import java.util.Locale

data class LineupItem(
    val artistId: Int,
    val timetableItems: ArrayList<TimetableEntry>,
    val name: String,
    val valueForSort: String,
    val thumbnail: Image?,
    val tags: List<Tag>?
) {
    /**
     * Slots are appended in call order; nothing here sorts or deduplicates them.
     */
    fun addTimetableItem(item: TimetableItem, date: FestivalDate, stage: Stage, context: Context) {
        // With a start time, the label reads like 7.05 Sat, 18:30 plus the start-time suffix; the
        // English locale keeps day names the same whatever the device language.
        var timeString: String? = item.startAt?.let {
            SimpleDateFormat("M.dd E, H:mm", Locale.ENGLISH).format(it) +
                context.getString(R.string.lineup_start_time_suffix)
        }
        // Without a start time, the label falls back to the festival date alone, and to an empty
        // string if that is missing too.
        if (timeString == null) {
            timeString = date.date?.let { SimpleDateFormat("M.dd E", Locale.ENGLISH).format(it) }
        }
        val stageTitle: String = stage.name +
            context.getString(R.string.lineup_stage_suffix)
        timetableItems.add(
            TimetableEntry(
                item,
                date.id,
                timeString ?: "",
                stageTitle,
                stage.imageUrl?.let { parseUriOrNull(it) }
            )
        )
    }

    /**
     * True if any slot's timetable item is liked; false when there are no slots.
     */
    fun hasLikedSlot(): Boolean {
        return timetableItems.any { it.item.isLiked }
    }

    /**
     * valueForSort follows the same rule as ArtistSortKey: the phonetic name when present, else
     * the name.
     */
    constructor(artist: Artist) : this(
        artistId = artist.id,
        timetableItems = arrayListOf(),
        name = artist.name,
        valueForSort = artist.phoneticName ?: artist.name,
        thumbnail = artist.thumbnail,
        tags = artist.tags
    )
}

package app.festival

import android.net.Uri
import com.solbevia.fespli.model.TimetableItem

/**
 * One slot of a lineup artist, with the labels the lineup shows for it.
 */
data class TimetableEntry(
    val item: TimetableItem,
    val festivalDateId: Int,
    val time: String,
    val stageName: String,
    val url: Uri?
) {
    val itemId: Int
        get() = item.id

    val timetableItem: TimetableItem
        get() = item
}

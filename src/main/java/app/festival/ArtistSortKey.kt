/*
 * Gives a timetable item's sort text: the artist's phonetic name, else their name.
 */
package app.festival

import com.solbevia.fespli.model.TimetableItem

object ArtistSortKey : (TimetableItem) -> String {

    override fun invoke(item: TimetableItem): String {
        return item.artist.phoneticName ?: item.artist.name
    }
}

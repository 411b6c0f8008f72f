package app.festival

import android.content.Context
import fm.radiocrazy.R

/**
 * A date choice for a picker: all dates take a localized string resource as the title, and a
 * single date shows its own name.
 */
sealed class DateOption : TitleProvider {
    object AllDates : DateOption()
    data class SingleDate(var dateId: Int, var name: String) : DateOption()

    override fun getTitle(context: Context): String {
        return when (this) {
            is AllDates -> context.getString(R.string.playlist_maker_festival_date_all)
            is SingleDate -> this.name
        }
    }
}

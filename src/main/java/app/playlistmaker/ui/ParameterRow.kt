package app.playlistmaker.ui

import app.festival.TitleProvider

/**
 * Rows of the parameters list: the description, one section of options per parameter, and the
 * service buttons.
 */
sealed class ParameterRow {
    object HeaderRow : ParameterRow()
    class Section(val type: SectionType, val items: ArrayList<TitleProvider>) : ParameterRow()
    object FooterRow : ParameterRow()

    enum class SectionType { TARGET, FESTIVAL_DATE, STAGE, TRACK_NUMBER_PER_ARTIST, ORDER }
}

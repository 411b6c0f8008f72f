package app.playlistmaker.ui

import app.festival.TitleProvider

/**
 * The parameters screen's callbacks: the two service buttons, and the selection of options.
 */
interface LinkClickListener {
    fun onAppleMusicClick()

    /** The Spotify button; the parameters screen implements it as [reload]. */
    fun onSpotifyClick() = reload()

    fun reload()

    fun onClosed()

    fun isSelected(item: ParameterRow, obj: TitleProvider): Boolean

    fun toggleOption(item: ParameterRow, option: TitleProvider)
}

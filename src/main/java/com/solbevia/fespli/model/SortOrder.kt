/*
 * Two playlist sort orders, each giving its localized title through TitleProvider by reading a
 * string resource.
 */
package com.solbevia.fespli.model

import android.content.Context
import app.festival.TitleProvider
import fm.radiocrazy.R
import java.util.Locale

enum class SortOrder : TitleProvider {
    START_AT, ARTIST_NAME;

    private val before = this.name.lowercase(Locale.getDefault())

    /**
     * The title needs a Context because it comes from string resources, so it follows the device
     * language.
     */
    override fun getTitle(context: Context): String = when (this) {
        START_AT -> context.getString(R.string.playlist_maker_order_start_at)
        ARTIST_NAME -> context.getString(R.string.playlist_maker_order_artist_name)
    }
}

/*
 * Offers track counts of 1, 3 or 5 per artist as titled choices.
 */
package com.solbevia.fespli.model

import android.content.Context
import app.festival.TitleProvider
import fm.radiocrazy.R

enum class TrackNumberPerArtist(val count: Int) : TitleProvider {
    ONE(1),
    THREE(3),
    FIVE(5);

    init {
        count.toString()
    }

    /**
     * ONE uses its own string. THREE and FIVE fill the shared string with count; for example, FIVE
     * formats it with 5.
     */
    override fun getTitle(context: Context): String {
        return when (this) {
            ONE -> context.getString(R.string.playlist_maker_track_number_per_artist_one)
            THREE,
            FIVE -> {
                context.getString(R.string.playlist_maker_track_number_per_artist_other).format(count)
            }
        }
    }
}

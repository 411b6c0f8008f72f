/*
 * Two playlist-maker target choices, ALL and MY_TIMETABLE, each giving a localized title through
 * TitleProvider.
 */
package com.solbevia.fespli.model

import android.content.Context
import app.festival.TitleProvider
import fm.radiocrazy.R
import java.util.Locale

enum class TargetKind : TitleProvider {
    ALL, MY_TIMETABLE;

    private val before = this.name.lowercase(Locale.getDefault())

    /**
     * The when covers both constants, so a new constant without a branch will not compile.
     */
    override fun getTitle(context: Context): String = when (this) {
        ALL -> context.getString(R.string.playlist_maker_target_all)
        MY_TIMETABLE -> context.getString(R.string.playlist_maker_target_my_timetable)
    }
}

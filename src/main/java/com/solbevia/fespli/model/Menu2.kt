/*
 * Ties each main navigation destination to its menu item id and derives a fragment tag from that
 * id.
 */
package com.solbevia.fespli.model

import androidx.annotation.IdRes
import fm.radiocrazy.R

enum class Menu2(@IdRes val navigationId: Int) {
    HOME(R.id.navigation_home),
    LINEUP(R.id.navigation_lineup),
    TIMETABLE(R.id.navigation_timetable),
    MAP(R.id.navigation_map),
    RESERVATION(R.id.navigation_reservation),
    MY_PROFILE(R.id.navigation_my_profile);

    /**
     * An id of 42 gives "main_fragment_42", so tags stay distinct only while the ids differ.
     */
    val fragmentTag = "main_fragment_" + navigationId

    companion object
}

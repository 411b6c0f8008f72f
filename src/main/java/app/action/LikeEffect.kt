/*
 * Signals after a like toggle: a changed timetable index, no change, or ShowCoach.
 */
package app.action

import app.festival.TimetableIndex2

sealed class LikeEffect {

    data class LikedChanged(val index: TimetableIndex2) : LikeEffect()

    object NoLikeChange : LikeEffect()

    object ShowCoach : LikeEffect()
}

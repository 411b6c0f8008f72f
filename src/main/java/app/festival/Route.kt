/*
 * Defines a closed set of route cases: singleton objects for cases without arguments and data
 * classes for those carrying ids, codes, pages, locations or a URI, so routes with equal values
 * compare equal and a when over Route can be exhaustive. The companion's parseId turns id text
 * into an Int for building these cases.
 */
package app.festival

import android.net.Uri
import com.solbevia.fespli.api.TwitterLoginCallbackAction
import com.solbevia.fespli.model.Location
import com.solbevia.fespli.model.TimetablePage

sealed class Route {
    object Home : Route()

    object Feed : Route()

    object Festivals : Route()

    object Welcome : Route()

    object Onboarding : Route()

    object Search : Route()

    /**
     * All three fields are nullable, so any subset of them may be given.
     */
    data class Lineup(
        val festivalDateId: Int?,
        val section: String?,
        val artistId: Int?
    ) : Route()

    data class Timetable(
        val festivalDateId: Int?,
        val page: TimetablePage?
    ) : Route()

    data class Map(val location: Location?, val groundOverlayId: Int?) : Route()

    data class Artist(val id: Int) : Route()

    object Favorites : Route()

    data class UserList(val id: TimetableKey) : Route()

    data class Spot(val id: Int) : Route()

    data class SpotCategory(val id: Int) : Route()

    data class News(val id: Int) : Route()

    object Tickets : Route()

    data class Merch(val id: Int) : Route()

    object Messages : Route()

    object Notifications : Route()

    object Settings : Route()

    object Account : Route()

    object Profile : Route()

    object Terms : Route()

    object Guide : Route()

    object Logout : Route()

    data class TicketTransfer(val id: Int, val code: String?): Route()

    data class PartyInvitation(val id: Int, val code: String?): Route()

    data class UserVerification(val id: Int, val code: String?) : Route()

    data class Questionnaire(val id: Int) : Route()

    /**
     * Unlike Questionnaire, the id here may be null.
     */
    data class MedicalQuestionnaire(val id: Int?) : Route()

    data class TwitterLoginCallback(
        val token: String,
        val verifier: String,
        val callbackAction: TwitterLoginCallbackAction
    ) : Route()

    data class Help(val name: String) : Route()

    data class Custom(val url: Uri) : Route()

    companion object {
        // Parses a numeric id that may be prefixed with a single '/'.
        fun parseId(idStr: String?): Int? {
            if (idStr == null) return null
            // An empty string returns null here, before any parsing is tried.
            val first = idStr.firstOrNull() ?: return null
            // Only one leading slash is stripped: "/42" and "42" both give 42, while "//42" and
            // "/" give null because what remains is not a valid Int.
            return if (first == '/') {
                idStr.substring(1).toIntOrNull()
            } else {
                idStr.toIntOrNull()
            }
        }
    }
}

/*
 * Wraps a link string and works out how and where the app should open it. At construction the url
 * is parsed into two mutable settings: opener, from the opener query parameter, and needsAuth,
 * from needs_auth. Each falls back when parsing fails or the URI is opaque. resolve parses the url
 * again on demand and sorts it by scheme into a web page, an in-app route under the tenant's
 * custom scheme, or another app. Each of these parses is separate, so later changes to opener or
 * needsAuth never affect resolve.
 */
package com.solbevia.fespli.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.festival.LinkTarget
import app.festival.Route
import app.festival.TimetableKey
import app.main.getAppState
import app.main.getDeepLinkUri
import app.parcel.AppHelpers
import com.solbevia.fespli.api.TwitterLoginCallbackAction
import java.util.Locale

class DeepLink(
    val url: String,
    defaultOpener: Opener
) {

    /**
     * Set once at construction and matched without regard to letter case, so ?opener=WebView gives
     * WEBVIEW. An unparsable url, a missing parameter or an unknown value such as ?opener=tab all
     * fall back to defaultOpener.
     */
    var opener: Opener =
        AppHelpers.parseUriOrNull(url)?.let { uri ->
            // Opaque URIs always use the system opener
            if (uri.isOpaque) {
                Opener.SYSTEM
            } else {
                uri.getQueryParameter("opener")?.let {
                    when (it.lowercase(Locale.getDefault())) {
                        "webview" -> Opener.WEBVIEW
                        "browser" -> Opener.BROWSER
                        "system" -> Opener.SYSTEM
                        "viewer" -> Opener.VIEWER
                        "player" -> Opener.PLAYER
                        else -> null
                    }
                }
            }
        } ?: defaultOpener

    /**
     * Only "true" or "1", in any letter case, turn this on. Any other value (for example
     * needs_auth=yes), a missing parameter, or an opaque or unparsable url all give false.
     */
    var needsAuth: Boolean =
        AppHelpers.parseUriOrNull(url)?.takeIf {
            !it.isOpaque
        }?.getQueryParameter("needs_auth")?.let {
            when (it.lowercase(Locale.getDefault())) {
                "true" -> true
                "1" -> true
                else -> false
            }
        } ?: false

    enum class Opener : Parcelable {
        WEBVIEW,
        BROWSER,
        SYSTEM,
        VIEWER,
        PLAYER;

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Parcels by constant name, so renaming a constant makes parcels written under the old
            // name unreadable.
            dest.writeString(name)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Opener> = OpenerCreator()

            private class OpenerCreator : Parcelable.Creator<Opener> {

                override fun createFromParcel(parcel: Parcel): Opener {
                    // valueOf throws when the name matches no constant, so no fallback opener is
                    // produced here.
                    return valueOf(parcel.readString())
                }

                override fun newArray(size: Int): Array<Opener?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Returns null when the url does not parse, has no scheme, or names an in-app route that
     * cannot be built. http and https are checked before the custom scheme, so a tenant scheme
     * equal to either still resolves to Web.
     */
    fun resolve(context: Context): LinkTarget? {
        val uri = AppHelpers.parseUriOrNull(url) ?: return null

        val scheme = uri.scheme ?: return null
        val host = uri.host
        val path = uri.path

        // Falls back to "fespli" when no app state, tenant or custom scheme is available. The
        // scheme is compared exactly, with no case folding.
        val customUrlScheme =
            getAppState(context)?.state?.tenant?.customUrlScheme ?: "fespli"

        return when (scheme) {
            "http" -> LinkTarget.Web(uri)
            "https" -> LinkTarget.Web(uri)
            customUrlScheme -> {
                // The host selects the screen. A null route here makes resolve return null, while
                // an unrecognized host still opens as Route.Custom carrying the whole uri.
                val route =
                    when (host) {
                        "home" -> Route.Home
                        "artists" -> {
                            // Artist needs an id that Route.parseId finds in the path. Without one
                            // the whole link resolves to null.
                            val id = Route.parseId(path)
                            id?.let { Route.Artist(it) }
                        }
                        "news" -> {
                            val id = Route.parseId(path)
                            // There are three outcomes: an id gives News, the exact path
                            // "/special" gives Search, and any other path, including none, gives
                            // Messages.
                            if (id != null) Route.News(id) else if (path == "/special") Route.Search else Route.Messages
                        }
                        "timetable" -> {
                            // A missing or non-integer festival_date_id becomes null rather than
                            // rejecting the link. Likewise, page values other than all or my
                            // become null.
                            val festivalDateId = uri.getQueryParameter("festival_date_id")?.toIntOrNull()

                            val page =
                                uri.getQueryParameter("page")?.let {
                                    when (it.lowercase(Locale.getDefault())) {
                                        "all" -> TimetablePage.ALL
                                        "my" -> TimetablePage.MY
                                        else -> null
                                    }
                                }

                            Route.Timetable(
                                festivalDateId = festivalDateId,
                                page = page
                            )
                        }
                        "lineup" -> Route.Lineup(
                            festivalDateId =
                                uri.getQueryParameter("festival_date_id")?.toIntOrNull(),
                            section =
                                uri.getQueryParameter("section"),
                            artistId =
                                uri.getQueryParameter("artist_id")?.toIntOrNull()
                        )
                        "spots" -> {
                            val id = Route.parseId(path)
                            // Unlike spot_categories and merches, which fall back to another
                            // route, a spot link without an id yields no route, and resolve
                            // returns null.
                            if (id != null) Route.Spot(id) else null
                        }
                        "spot_categories" -> {
                            val id = Route.parseId(path)
                            if (id != null) Route.SpotCategory(id) else Route.Feed
                        }
                        "merches" -> {
                            val id = Route.parseId(path)
                            if (id != null) Route.Merch(id) else Route.Settings
                        }
                        "questionnaires" -> {
                            val id = Route.parseId(path)
                            id?.let { Route.Questionnaire(it) }
                        }
                        "medical_questionnaires" -> {
                            val id = Route.parseId(path)
                            // The id is passed on even when null, so this host always produces a
                            // route.
                            Route.MedicalQuestionnaire(id)
                        }
                        "playlist_maker" -> Route.Onboarding
                        "map" -> {
                            // A location is built only when both lat and lng parse as doubles.
                            // With lat=35.6&lng=abc there is no location, but ground_overlay_id is
                            // still read.
                            val lat = uri.getQueryParameter("lat")?.toDoubleOrNull()
                            val lng = uri.getQueryParameter("lng")?.toDoubleOrNull()
                            val location =
                                if (lat != null && lng != null) {
                                    Location(
                                        lat = lat,
                                        lng = lng
                                    )
                                } else {
                                    null
                                }
                            Route.Map(
                                location = location,
                                groundOverlayId = uri.getQueryParameter("ground_overlay_id")?.toIntOrNull()
                            )
                        }
                        "congestions" -> Route.Favorites
                        "admission" -> Route.Welcome
                        "ticket_registration" -> Route.Terms
                        "helps" -> {
                            // A leading slash is stripped; an empty path counts as none
                            val slug =
                                path?.let { p ->
                                    val c = p.firstOrNull()
                                    if (c != null) {
                                        if (c == '/') {
                                            p.substring(1)
                                        } else {
                                            p
                                        }
                                    } else {
                                        null
                                    }
                                }

                            // A path of just "/" yields an empty slug, not null, so it still opens
                            // Help.
                            if (slug != null) {
                                // For example, the path "/faq" becomes the slug "faq", while a
                                // null or empty path ends at Tickets.
                                Route.Help(slug)
                            } else {
                                Route.Tickets
                            }
                        }
                        "information" -> Route.Festivals
                        "my_page" -> Route.Logout
                        "users" -> {
                            val timetableId = uri.getQueryParameter("timetable_id")?.toIntOrNull()
                            val eventTimetableId = uri.getQueryParameter("event_timetable_id")?.toIntOrNull()
                            // timetable_id takes precedence over event_timetable_id. When neither
                            // parses as an integer, for example timetable_id=x, the list covers
                            // all timetables.
                            if (timetableId != null) {
                                Route.UserList(TimetableKey.TimetableById(timetableId))
                            } else if (eventTimetableId != null) {
                                Route.UserList(TimetableKey.EventTimetableById(eventTimetableId))
                            } else {
                                Route.UserList(TimetableKey.AllTimetable)
                            }
                        }
                        "notifications" -> Route.Profile
                        "notice_board" -> Route.Notifications
                        "settings" -> Route.Guide
                        "user_verifications" -> {
                            val id = Route.parseId(path)
                            // A missing id becomes 0 instead of dropping the link, and code may be
                            // null. ticket_transfers and party_invitations follow the same rule.
                            Route.UserVerification(id = id ?: 0, code = uri.getQueryParameter("code"))
                        }
                        "twitter-login-callback" -> {
                            // These return null statements exit resolve itself. A missing
                            // oauth_token or oauth_verifier, or a callback_action other than
                            // exactly signin, retrieve or connect (matched case-sensitively),
                            // gives null instead of a route.
                            Route.TwitterLoginCallback(
                                token = uri.getQueryParameter("oauth_token")
                                    ?: return null,
                                verifier = uri.getQueryParameter("oauth_verifier")
                                    ?: return null,
                                callbackAction =
                                    when (uri.getQueryParameter("callback_action")) {
                                        "signin" -> TwitterLoginCallbackAction.SIGNIN
                                        "retrieve" -> TwitterLoginCallbackAction.RETRIEVE
                                        "connect" -> TwitterLoginCallbackAction.CONNECT
                                        else -> return null
                                    }
                            )
                        }
                        "ticket_transfers" -> {
                            Route.TicketTransfer(
                                id = Route.parseId(path) ?: 0,
                                code = uri.getQueryParameter("code")
                            )
                        }
                        "party_invitations" -> {
                            Route.PartyInvitation(
                                id = Route.parseId(path) ?: 0,
                                code = uri.getQueryParameter("code")
                            )
                        }
                        "reservation" -> Route.Account
                        // A custom-scheme uri without a host yields no route, and resolve returns
                        // null.
                        null -> null
                        else -> Route.Custom(uri)
                    }

                route?.let { LinkTarget.InternalApp(it) }
            }
            else -> LinkTarget.ExternalApp(uri)
        }
    }

    companion object {

        fun create(
            path: String,
            context: Context
        ): DeepLink? {
            // getDeepLinkUri builds the full uri, and a null result gives null. SYSTEM is only the
            // default, so an opener query in the built uri still overrides it.
            return context.getDeepLinkUri(path)?.run {
                DeepLink(
                    url = toString(),
                    defaultOpener = DeepLink.Opener.SYSTEM
                )
            }
        }
    }
}

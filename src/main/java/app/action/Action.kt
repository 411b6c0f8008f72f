/*
 * Declares the closed set of messages the app passes around as one sealed hierarchy. Each signal
 * is either a singleton object when it needs no data or a data class that carries the values it
 * needs, such as a domain model, a list of models, a token or a Throwable. Because the hierarchy
 * is sealed, a `when` over Action can be checked for exhaustiveness, so adding a subtype makes
 * every exhaustive `when` fail to compile until it handles the new case. The file holds no state
 * and requires no call order of its own.
 */
package app.action

import android.content.Context
import android.content.SharedPreferences
import app.festival.App
import app.festival.LineupItem
import app.festival.LineupRepository
import app.festival.MapStateData
import app.festival.TimetableState
import app.network.ApiClient
import app.storage.StoreRegistry
import com.solbevia.fespli.api.SpotifyToken
import com.solbevia.fespli.api.TwitterToken
import com.solbevia.fespli.data.AppDatabase
import com.solbevia.fespli.model.Artist
import com.solbevia.fespli.model.Cart
import com.solbevia.fespli.model.Colors
import com.solbevia.fespli.model.Congestion
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.model.Drawables
import com.solbevia.fespli.model.Help
import com.solbevia.fespli.model.HelpCategory
import com.solbevia.fespli.model.HomeItem
import com.solbevia.fespli.model.Identity
import com.solbevia.fespli.model.Image
import com.solbevia.fespli.model.Information
import com.solbevia.fespli.model.InformationCategory
import com.solbevia.fespli.model.LocalizableStrings
import com.solbevia.fespli.model.Location
import com.solbevia.fespli.model.Media
import com.solbevia.fespli.model.MerchItem
import com.solbevia.fespli.model.MerchOrder
import com.solbevia.fespli.model.Menu2
import com.solbevia.fespli.model.News
import com.solbevia.fespli.model.Notice
import com.solbevia.fespli.model.Notification
import com.solbevia.fespli.model.Party
import com.solbevia.fespli.model.Pass
import com.solbevia.fespli.model.Questionnaire
import com.solbevia.fespli.model.ReservationOrder
import com.solbevia.fespli.model.Tenant
import com.solbevia.fespli.model.Ticket
import com.solbevia.fespli.model.TimetableItem
import com.solbevia.fespli.model.User
import com.solbevia.fespli.service.RemoteResourceType

/**
 * Every subtype is nested here, so the set is fixed at compile time. Data-class subtypes compare
 * equal when their constructor values are equal, while object subtypes exist as a single instance
 * each and compare by identity.
 */
sealed class Action {
    data class Initialize(val context: Context, val tenant: Tenant) : Action()
    data class Initialized(@JvmField val tenant: Tenant, val database: AppDatabase, val api: ApiClient, val sharedPreferences: SharedPreferences, val stores: StoreRegistry) : Action()
    /**
     * urlLink is nullable, so any handler must cover both the menu-only case and the case with a
     * deep link.
     */
    data class NavigationMenuSelected(val menu: Menu2, val urlLink: DeepLink?) : Action()
    object Start : Action()
    /**
     * Like and Unlike carry only an Int, so Like(5) equals any other Like(5), and a `when` tells
     * the two apart only by their type.
     */
    data class Like(val id: Int) : Action()
    data class Unlike(val id: Int) : Action()
    /**
     * Inside Action this nested name takes precedence over kotlin.collections.Map, so a bare `Map`
     * written within the class body means this action rather than the collection type.
     */
    data class Map(val mapAction: MapEvent) : Action()
    data class Reservation(val reservationAction: ReservationAction) : Action()
    data class UserList(val userListAction: UserListAction) : Action()
    data class LineupItemSelect(val item: LineupItem) : Action()
    data class TimetableItemSelect(val item: TimetableItem) : Action()
    /**
     * A null query is allowed, so consumers must handle both null and an empty string.
     */
    data class SearchLineup(val query: String?) : Action()

    data class LoadUser(val user: User) : Action()
    data class LoadStrings(val strings: LocalizableStrings) : Action()
    data class LoadColors(val colors: Colors) : Action()
    data class LoadDrawables(val drawables: Drawables) : Action()
    /**
     * Unlike the other loads this takes a mutable ArrayList. Its contents feed equals and
     * hashCode, so changing the list after the action is built changes both.
     */
    data class LoadHome(val homeItems: ArrayList<HomeItem>) : Action()
    data class LoadNewsItems(val newsItems: List<News>) : Action()
    data class LoadInformation(val information: List<Information>, val categories: List<InformationCategory>) : Action()
    data class LoadHelp(val helps: List<Help>, val categories: List<HelpCategory>) : Action()
    data class LoadMerches(val merches: List<MerchItem>) : Action()
    data class LoadNotifications(val notifications: List<Notification>) : Action()
    data class LoadNotices(val notices: List<Notice>) : Action()
    data class LoadCongestions(val congestions: List<Congestion>) : Action()
    data class LoadQuestionnaires(val questionnaires: List<Questionnaire>) : Action()
    data class LoadMedia(val media: List<Media>) : Action()
    data class LoadTimetable(val lineup: LineupRepository, val timetable: TimetableState) : Action()
    data class LoadMap(val data: MapStateData) : Action()
    data class LoadReservationOrders(val orders: List<ReservationOrder>) : Action()
    /**
     * This has the same payload type as LoadReservationOrders, so the two can be distinguished
     * only by their subtype.
     */
    data class WinReservationOrders(val orders: List<ReservationOrder>) : Action()
    data class LoadPasses(val passes: List<Pass>) : Action()
    data class LoadTickets(val tickets: List<Ticket>) : Action()
    data class LoadMerchOrders(val orders: List<MerchOrder>) : Action()
    data class LoadCarts(val carts: List<Cart>) : Action()
    /**
     * Both flags are Booleans in a fixed order, so swapped arguments still compile; named
     * arguments keep them apart.
     */
    data class LoadSettings(val isNewsNotificatoinEnabled: Boolean, val isMyTimetableReminderEnabled: Boolean) : Action()
    data class LoadRecommendedArtists(val artists: List<Artist>) : Action()

    object Reset : Action()
    /**
     * RetrieveRemoteResource and RetrievedRemoteResource each carry only a RemoteResourceType and
     * differ only in subtype.
     */
    data class RetrieveRemoteResource(val resourceType: RemoteResourceType) : Action()
    data class RetrievedRemoteResource(val resourceType: RemoteResourceType) : Action()

    object Cancel : Action()
    object Dismiss : Action()
    data class CheckAppVersion(val app: App) : Action()

    data class CartUpdated(val cart: Cart) : Action()
    data class MerchOrderUpdated(val order: MerchOrder) : Action()
    object Finish : Action()

    data class ModifyUser(val user: User) : Action()
    object Retry : Action()
    object Refresh : Action()
    /**
     * Every field is nullable, so a handler has to decide per field what a null means.
     */
    data class UpdatedUserProfile(val displayName: String?, val statusText: String?, val image: Image?, val identities: List<Identity>?) : Action()
    object Logout : Action()

    data class RetrievedUser(val user: User) : Action()
    data class Registered(val user: User) : Action()
    data class SignedIn(val user: User) : Action()
    /**
     * Throwable does not override equals, so two FailedToSignIn actions are equal only when they
     * wrap the same Throwable instance.
     */
    data class FailedToSignIn(val error: Throwable) : Action()
    data class SignedOut(val user: User) : Action()
    data class UpdateTickets(val tickets: List<Ticket>) : Action()

    object Ready : Action()
    data class PassCanceled(val pass: Pass) : Action()
    data class PassUpdated(val pass: Pass) : Action()
    data class TicketUpdated(val ticket: Ticket) : Action()
    data class PartyUpdated(val party: Party) : Action()

    object Pause : Action()
    object Resume : Action()
    object Back : Action()
    object Close : Action()
    object Open : Action()
    object Done : Action()
    /**
     * location may be null, which a handler must treat as its own case.
     */
    data class CurrentLocation(val location: Location?) : Action()
    data class ReceiveFcmToken(val fcmToken: String) : Action()
    data class ReceiveNotification(val notification: Notification) : Action()
    data class OpenUrl(val url: DeepLink) : Action()
    object Loading : Action()

    data class FailToReceiveAppleMusicUserToken(val throwable: Throwable) : Action()
    data class ReceiveAppleMusicUserToken(val userToken: String) : Action()

    /**
     * This carries the access token and its expiresIn value as separate fields, while
     * ReceiveSpotifyToken carries a single SpotifyToken.
     */
    data class ReceiveSpotifyAuthorizationToken(val accessToken: String, val expiresIn: Int) : Action()
    data class ReceiveSpotifyAuthorizationCode(val code: String) : Action()
    data class RefreshSpotifyToken(val refreshToken: String) : Action()
    data class FailToReceiveSpotifyAuthorizationCode(val throwable: Throwable) : Action()
    data class ReceiveSpotifyToken(val token: SpotifyToken) : Action()

    /**
     * The Twitter failure actions each wrap only a Throwable, so their equality follows Throwable
     * identity, as with FailedToSignIn.
     */
    data class FailToConnectTwitterToken(val error: Throwable) : Action()
    data class ConnectTwitterToken(val token: TwitterToken) : Action()
    data class FailToRetrieveTwitterToken(val error: Throwable) : Action()
    data class RetrieveTwitterToken(val token: TwitterToken) : Action()
    object Skip : Action()
    data class FailToInvalidateTwitterToken(val error: Throwable) : Action()

    object Clear : Action()
    object Load : Action()

    object FetchUser : Action()
    object ResetUser : Action()
    object UpdateUser : Action()
    object UserUpdated : Action()
    data class AddPass(val pass: Pass) : Action()
    /**
     * These settings are toggled through separate payload-free objects, while LoadSettings carries
     * the same two settings as Booleans.
     */
    object EnableNewsNotification : Action()
    object DisableNewsNotification : Action()
    object EnableMyTimetableReminder : Action()
    object DisableMyTimetableReminder : Action()
    object CheckTimetableCoach : Action()
    object CompleteTimetableCoach : Action()
    object CompleteWalkthrough : Action()
    object DisconnectTwitter : Action()
    data class FailRefreshSpotifyToken(val error: Throwable) : Action()
    /**
     * force is the only value carried, so UnlinkTwitterToken(true) and UnlinkTwitterToken(false)
     * are different, unequal actions.
     */
    data class UnlinkTwitterToken(val force: Boolean) : Action()
}

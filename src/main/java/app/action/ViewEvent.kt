/*
 * Defines a closed set of event values. Each one is either a singleton object with no data or a
 * data class carrying the model, token, error or location that the event reports. Because the base
 * class is sealed, the compiler knows every direct subtype, so a when over a ViewEvent can be
 * exhaustive without an else branch, and adding a subtype makes each such when fail to compile
 * until it handles the new case. Data-class events compare by their payload, while object events
 * have exactly one instance each.
 */
package app.action

import com.solbevia.fespli.api.AppleMusicToken
import com.solbevia.fespli.api.SpotifyToken
import com.solbevia.fespli.api.TwitterToken
import com.solbevia.fespli.model.Cart
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.model.Location
import com.solbevia.fespli.model.Menu2
import com.solbevia.fespli.model.MerchOrder
import com.solbevia.fespli.model.Party
import com.solbevia.fespli.model.ReservationOrder
import com.solbevia.fespli.model.Tenant
import com.solbevia.fespli.model.Ticket
import com.solbevia.fespli.model.TimetableItem
import com.solbevia.fespli.service.RemoteResourceType
import app.festival.App
import app.festival.LineupItem

sealed class ViewEvent {
    /**
     * Two Initialized events with equal tenants are equal, since equals and hashCode come from the
     * constructor property.
     */
    data class Initialized(val tenant: Tenant) : ViewEvent()
    /**
     * urlLink may be null, so a menu change can be reported with no deep link attached.
     */
    data class NavigationMenuChanged(val menu: Menu2, val urlLink: DeepLink?) : ViewEvent()
    /**
     * As an object, every Idle is the same instance, so both == and an is check match it.
     */
    object Idle : ViewEvent()

    /**
     * These wrap a screen-specific event type, so a handler matches the outer case first and then
     * inspects the nested value.
     */
    data class Timetable(val timetable: LikeEffect) : ViewEvent()
    data class Lineup(val lineup: LineupEvent) : ViewEvent()
    data class Map(val map: MapChange) : ViewEvent()
    data class Reservation(val reservation: ReservationEffect) : ViewEvent()
    data class UserList(val userList: UserListEvent) : ViewEvent()
    data class OpenArtistDetailForLineup(val item: LineupItem) : ViewEvent()
    data class OpenArtistDetailForTimetable(val item: TimetableItem) : ViewEvent()

    object Loading : ViewEvent()
    object Refresh : ViewEvent()
    object Back : ViewEvent()
    object Retry : ViewEvent()

    object Logout : ViewEvent()

    object Search : ViewEvent()

    object SignInRequested : ViewEvent()
    object SignOut : ViewEvent()
    object ReloadTimetable : ViewEvent()
    object RefreshData : ViewEvent()
    /**
     * Equality compares the lists element by element, so the same orders in a different sequence
     * give two unequal events.
     */
    data class ReservationOrderWon(val orders: List<ReservationOrder>) : ViewEvent()
    object ClearData : ViewEvent()
    object Dismiss : ViewEvent()
    data class CartUpdated(val cart: Cart) : ViewEvent()
    data class MerchOrderUpdated(val order: MerchOrder) : ViewEvent()
    object Start : ViewEvent()
    object Shown : ViewEvent()
    object Hidden : ViewEvent()
    object Pause : ViewEvent()
    object Resume : ViewEvent()
    object Stop : ViewEvent()
    object Destroy : ViewEvent()
    data class TicketUpdated(val ticket: Ticket) : ViewEvent()
    data class PartyUpdated(val party: Party) : ViewEvent()
    object OpenTickets : ViewEvent()
    object OpenProfile : ViewEvent()
    object OpenMap : ViewEvent()
    object OpenSearch : ViewEvent()
    object Close : ViewEvent()
    object Reload : ViewEvent()
    /**
     * The location can be null, so code reading it has to handle the case of no position.
     */
    data class CurrentLocationChanged(val location: Location?) : ViewEvent()
    data class CheckAppVersion(val app: App) : ViewEvent()
    object OpenLineup : ViewEvent()
    object OpenReservation : ViewEvent()
    object OpenMerch : ViewEvent()
    object OpenTimetable : ViewEvent()
    object OpenMenu : ViewEvent()
    /**
     * Throwable does not override equals, so two FailedToSignIn events are equal only when they
     * wrap the same exception instance. For example, two separate IOException objects with the
     * same message compare unequal.
     */
    data class FailedToSignIn(val error: Throwable) : ViewEvent()
    object SignedOut : ViewEvent()
    data class OpenUrl(val url: DeepLink) : ViewEvent()
    object Ready : ViewEvent()
    data class FailedToRetrieveAppleMusicToken(val throwable: Throwable) : ViewEvent()
    data class ReceivedAppMusicToken(val token: AppleMusicToken) : ViewEvent()
    data class FailedToRetrieveSpotifyToken(val throwable: Throwable) : ViewEvent()
    data class ReceivedSpotifyToken(val token: SpotifyToken) : ViewEvent()
    data class FailedToConnectTwitterToken(val throwable: Throwable) : ViewEvent()
    data class ConnectedTwitterToken(val token: TwitterToken) : ViewEvent()
    data class FailedToRetrieveTwitterToken(val throwable: Throwable) : ViewEvent()
    data class RetrievedTwitterToken(val token: TwitterToken) : ViewEvent()
    data class FailedToInvalidateTwitterToken(val throwable: Throwable) : ViewEvent()
    object Cleared : ViewEvent()
    object Loaded : ViewEvent()
    object Saved : ViewEvent()
    data class RetrieveRemoteResource(val resourceType: RemoteResourceType) : ViewEvent()
    object NextDialogRequested : ViewEvent()
    object CompleteHandleTwitterLogInCallback : ViewEvent()
    object MapUpdated : ViewEvent()
    object MapReset : ViewEvent()
    object OpenSettings : ViewEvent()
    object QuestionnaireSaved : ViewEvent()
    /**
     * Resumed and Resume are distinct objects that are never equal, so a when has to name each one
     * separately.
     */
    object Resumed : ViewEvent()
}

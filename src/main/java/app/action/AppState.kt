package app.action

import android.content.Context
import android.content.SharedPreferences

import app.festival.HelpState
import app.festival.InformationState
import app.festival.LineupRepository
import app.festival.MapState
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
import com.solbevia.fespli.model.Drawables
import com.solbevia.fespli.model.Home
import com.solbevia.fespli.model.LocalizableStrings
import com.solbevia.fespli.model.Media
import com.solbevia.fespli.model.Menu2
import com.solbevia.fespli.model.MerchItem
import com.solbevia.fespli.model.MerchOrder
import com.solbevia.fespli.model.Notice
import com.solbevia.fespli.model.Notification
import com.solbevia.fespli.model.Pass
import com.solbevia.fespli.model.Questionnaire
import com.solbevia.fespli.model.ReservationOrder
import com.solbevia.fespli.model.Tenant
import com.solbevia.fespli.model.Ticket
import com.solbevia.fespli.model.User
import com.solbevia.fespli.model.UpdateState
import com.solbevia.fespli.service.RemoteResourceState
import com.solbevia.fespli.service.RemoteResourceType

import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * Context is held weakly so this state does not keep it alive, and callers must handle it being
 * cleared. Database and api may be null. The var fields can be reassigned on a shared instance,
 * and copy() is shallow. Copies therefore share lists, stores and the remoteResourceStates
 * HashMap, so changing that map is seen through every copy. Equality compares every field,
 * including the mutable ones, so two states can stop being equal after a reassignment.
 */
data class AppState(
    val context: WeakReference<Context>,
    val tenant: Tenant,
    val database: AppDatabase?,
    val api: ApiClient?,
    val sharedPreferences: SharedPreferences,
    val stores: StoreRegistry,
    val menu: Menu2,
    val strings: LocalizableStrings,
    val colors: Colors,
    val drawables: Drawables,
    var user: User,
    var userList: UserListState,
    val media: List<Media>,
    val merches: List<MerchItem>,
    var carts: List<Cart>,
    val merchOrders: List<MerchOrder>,
    var tickets: List<Ticket>,
    val reservationOrders: List<ReservationOrder>,
    var passes: List<Pass>,
    val home: Home,
    val information: InformationState,
    val help: HelpState,
    val lineup: LineupRepository,
    val timetable: TimetableState,
    val map: MapState,
    var reservation: ReservationState,
    var notifications: List<Notification>,
    val notices: List<Notice>,
    val congestions: List<Congestion>,
    val questionnaires: List<Questionnaire>,
    val recommendedArtists: List<Artist>,
    val remoteResourceStates: HashMap<RemoteResourceType, RemoteResourceState>,
    var unreadNotificationCount: Int,
    val myTimetableUpdateState: UpdateState,
    var userUpdateState: UpdateState,
    var isMyTimetableReminderEnabled: Boolean,
    var isNewsNotificationEnabled: Boolean,
    var spotifyToken: SpotifyToken?,
    var twitterToken: TwitterToken?
)

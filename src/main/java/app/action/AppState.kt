/*
 * Holds the app's whole state in one mutable data class: the context, storage and network handles,
 * the store registry, UI resources, the user, commerce lists, the festival screen states,
 * notification settings and third-party tokens. Remote resource load states are kept in one
 * HashMap keyed by RemoteResourceType. The context is held through a WeakReference, so its get()
 * can return null once the Context is collected. The database, API client and both tokens are
 * nullable, so code reading them has to allow for their absence.
 */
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

data class AppState(
    @JvmField var context: WeakReference<Context>,
    @JvmField var tenant: Tenant,
    @JvmField var database: AppDatabase?,
    @JvmField var api: ApiClient?,
    @JvmField var sharedPreferences: SharedPreferences,
    @JvmField var stores: StoreRegistry,
    @JvmField var menu: Menu2,
    @JvmField var strings: LocalizableStrings,
    @JvmField var colors: Colors,
    @JvmField var drawables: Drawables,
    @JvmField var user: User,
    @JvmField var userList: UserListState,
    @JvmField var media: List<Media>,
    @JvmField var merches: List<MerchItem>,
    @JvmField var carts: List<Cart>,
    @JvmField var merchOrders: List<MerchOrder>,
    @JvmField var tickets: List<Ticket>,
    @JvmField var reservationOrders: List<ReservationOrder>,
    @JvmField var passes: List<Pass>,
    @JvmField var home: Home,
    @JvmField var information: InformationState,
    @JvmField var help: HelpState,
    @JvmField var lineup: LineupRepository,
    @JvmField var timetable: TimetableState,
    @JvmField var map: MapState,
    @JvmField var reservation: ReservationState,
    @JvmField var notifications: List<Notification>,
    @JvmField var notices: List<Notice>,
    @JvmField var congestions: List<Congestion>,
    @JvmField var questionnaires: List<Questionnaire>,
    @JvmField var recommendedArtists: List<Artist>,
    @JvmField var remoteResourceStates: HashMap<RemoteResourceType, RemoteResourceState>,
    @JvmField var unreadNotificationCount: Int,
    @JvmField var myTimetableUpdateState: UpdateState,
    @JvmField var userUpdateState: UpdateState,
    @JvmField var isMyTimetableReminderEnabled: Boolean,
    @JvmField var isNewsNotificationEnabled: Boolean,
    @JvmField var spotifyToken: SpotifyToken?,
    @JvmField var twitterToken: TwitterToken?
)

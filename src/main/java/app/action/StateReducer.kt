/*
 * Turns each Action into the next AppState and then runs that action's side effects. reduce copies
 * the state and lets the lineup, timetable and map child reducers update their slices for every
 * action. It then applies the action's own changes. handle reads the state through getState(),
 * writes to the stores and preferences, starts API calls and emits ViewEvents. Asynchronous
 * results never change state directly: they dispatch further actions, so flows such as the Spotify
 * ones run as chains of actions. Many handle branches save values read from getState() rather than
 * from the action, so they rely on that state already reflecting the action.
 */
package app.action

import android.app.AlarmManager
import android.content.Context
import app.network.createJson
import app.data.TenantResources
import app.notification.NotificationTopics
import state.store.Reducer
import app.festival.TimetableState
import app.main.getPrefs
import app.parcel.getNotificationLastCheckedAt
import app.parcel.setUserModifiedAt
import app.rx.applyBackgroundSchedulers
import app.rx.applyCompletableSchedulers
import app.rx.applySchedulers
import timber.log.Timber
import com.google.firebase.analytics.FirebaseAnalytics
import com.solbevia.fespli.FespliApplication
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResponse
import com.solbevia.fespli.api.AppleMusicToken
import com.solbevia.fespli.api.AppleMusicUserTokenParams
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.api.SignUpParams
import com.solbevia.fespli.api.SpotifyToken
import com.solbevia.fespli.api.SpotifyTokenRefreshParams
import com.solbevia.fespli.api.SpotifyTokenSwapParams
import com.solbevia.fespli.api.TwitterInvalidateTokenParams
import com.solbevia.fespli.api.UserAttributes
import com.solbevia.fespli.api.UserRelationships
import com.solbevia.fespli.api.UserUpdateParams
import com.solbevia.fespli.model.Cart
import com.solbevia.fespli.model.Home
import com.solbevia.fespli.model.HomeItem
import com.solbevia.fespli.model.MerchOrder
import com.solbevia.fespli.model.NewsItemsData
import com.solbevia.fespli.model.Pass
import com.solbevia.fespli.model.ReservationOrder
import com.solbevia.fespli.model.Ticket
import com.solbevia.fespli.model.TimetableItem
import com.solbevia.fespli.model.UpdateState
import com.solbevia.fespli.model.User
import com.solbevia.fespli.model.UserProperty
import com.solbevia.fespli.service.RemoteResourceState
import fm.radiocrazy.R
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.Date
import java.util.UUID
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * Holds five child reducers. The lineup, timetable and map ones see every action in both reduce
 * and handle. The reservation and user list ones only receive the inner action unwrapped from
 * Action.Reservation or Action.UserList.
 */
class StateReducer : Reducer<Action, AppState, ViewEvent> {

    private val lineupReducer = LineupMiddleware()
    private val timetableReducer = LikeReducer()
    private val mapReducer = SpotSelectionReducer()
    private val cacheReducer = ReservationReducer()
    private val storeReducer = UserListReducer()

    /**
     * Returns the copy and never swaps in the passed-in state. Some branches mutate nested objects
     * of newState in place: strings, colors, drawables, home items and the map location. Whether
     * those objects are shared with state depends on AppState.copy. Actions without a branch
     * return the copy with only the menu and the child slices updated.
     */
    override fun reduce(action: Action, state: AppState) : AppState {
        val newState = state.copy()
        // The menu changes only on NavigationMenuSelected and is carried over otherwise.
        newState.menu = (action as? Action.NavigationMenuSelected)?.menu ?: state.menu
        // The child reducers run before the when for every action. The LoadTimetable and LoadMap
        // branches below then overwrite what the child reducers produced for those two actions.
        newState.lineup = lineupReducer.reduce(action, state.lineup)
        newState.timetable = timetableReducer.reduce(action, state.timetable)
        newState.map = mapReducer.reduce(action, state.map)

        when (action) {
            is Action.Initialize -> {
                // Held weakly so the state does not keep the Context alive. handle returns early
                // once the Context has been cleared.
                newState.context = WeakReference<Context>(action.context)
                newState.tenant = action.tenant
            }
            is Action.Initialized -> {
                newState.database = action.database
                newState.api = action.api
                newState.sharedPreferences = action.sharedPreferences
                newState.stores = action.stores
                // The reservation and user list slices get the same api instance as the app state,
                // for their own handle code.
                newState.reservation.api = action.api
                newState.userList.api = action.api
            }
            is Action.LoadStrings -> {
                newState.strings.locale = action.strings.locale
                newState.strings.values = action.strings.values
                // Listeners are notified only after both locale and values are set, so they see
                // the two change together.
                newState.strings.callbacks.notifyCallbacks(newState.strings, 0, null)
            }
            is Action.LoadColors -> {
                // Merges into the existing map. Keys in the action overwrite old ones, and keys
                // the action lacks keep their old values.
                for (color in action.colors.colors) {
                    newState.colors.colors[color.key] = color.value
                }
                newState.colors.callbacks.notifyCallbacks(newState.colors, 0, null)
            }
            is Action.LoadDrawables -> {
                // Same merge rule as colors: new keys overwrite, and absent keys are kept.
                for (drawable in action.drawables.drawables) {
                    newState.drawables.drawables[drawable.key] = drawable.value
                }
                newState.drawables.callbacks.notifyCallbacks(newState.drawables, 0, null)
            }
            is Action.LoadUser -> {
                newState.user = action.user
            }
            is Action.LoadHome -> {
                // Home is rebuilt from the new items and refilled from the slices already loaded.
                // Each of LoadMerches, LoadNotices, LoadCongestions and LoadMedia also pushes its
                // data into home. Either arrival order therefore ends with home holding the data.
                newState.home = Home(action.homeItems)
                newState.home.setMerches(state.merches)
                newState.home.setNotices(state.notices)
                newState.home.setCongestions(state.congestions)
                newState.home.setMedia(state.media)
            }
            is Action.LoadInformation -> {
                newState.information.items = action.information
                newState.information.categories = action.categories
            }
            is Action.LoadHelp -> {
                newState.help.items = action.helps
                newState.help.categories = action.categories
            }
            is Action.LoadNewsItems -> {
                // Only NewsItems entries are replaced. specialNews is kept from the old entry and
                // the news list is copied. Assigning by index does not change the list size during
                // the iteration.
                newState.home.items.forEachIndexed {index, homeItem ->
                    if (homeItem !is HomeItem.NewsItems) return@forEachIndexed

                    newState.home.items[index] = HomeItem.NewsItems(
                        NewsItemsData(homeItem.data.specialNews, ArrayList(action.newsItems)))
                }
            }
            is Action.LoadMerches -> {
                newState.merches = action.merches
                newState.home.setMerches(action.merches)
            }
            is Action.LoadCarts -> {
                newState.carts = action.carts
            }
            is Action.LoadMerchOrders -> {
                newState.merchOrders = action.orders
            }
            is Action.LoadNotifications -> {
                // handle writes this same key on Reset. With nothing stored, the default 0 becomes
                // Date(0), so every notification created after the epoch counts as unread.
                val lastCheckedAt = state.sharedPreferences.getLong("notification_last_checked_at", 0)
                val lastCheckedDate = Date(lastCheckedAt)
                newState.notifications = ArrayList(action.notifications)
                newState.unreadNotificationCount = countNewNotifications(newState, lastCheckedDate)
            }
            is Action.Reset -> {
                // Counts against the current moment, so only notifications with a future createdAt
                // stay unread. handle then stores this moment as the last check.
                newState.unreadNotificationCount = countNewNotifications(newState, Date())
            }
            is Action.LoadNotices -> {
                newState.notices = action.notices
                newState.home.setNotices(action.notices)
            }
            is Action.LoadCongestions -> {
                newState.congestions = action.congestions
                newState.home.setCongestions(action.congestions)
            }
            is Action.LoadQuestionnaires -> {
                newState.questionnaires = action.questionnaires
            }
            is Action.LoadMedia -> {
                newState.media = action.media
                newState.home.setMedia(action.media)
            }
            is Action.LoadTimetable -> {
                newState.lineup = action.lineup
                // The lineup and timetable objects arrive fresh in the action, so the passes
                // already held in state are pushed into them again.
                newState.lineup.setPasses(state.passes)
                newState.timetable = action.timetable
                newState.timetable.setPasses(state.passes)
            }
            is Action.LoadMap -> {
                // Starts from state.map, not newState.map, so mapReducer's result for this action
                // is replaced. Each list is copied into a new ArrayList.
                newState.map = state.map.copy(
                    map = action.data.map,
                    spots = ArrayList(action.data.spots),
                    categories = ArrayList(action.data.categories),
                    groundOverlays = ArrayList(action.data.groundOverlays),
                    areas = ArrayList(action.data.areas))
                // An overlay already chosen is kept across reloads. Otherwise the first isDefault
                // overlay is used, then the first overlay, and with no overlays it stays null.
                // Example: overlays [A, B(default), C] select B, and [A, C] select A.
                if (newState.map.currentGroundOverlay == null) {
                    val selectedOverlay = newState.map.groundOverlays.find { groundOverlay -> groundOverlay.isDefault }
                    newState.map = newState.map.copy(
                        currentGroundOverlay = selectedOverlay ?: newState.map.groundOverlays.firstOrNull())
                }
            }
            is Action.LoadReservationOrders -> {
                newState.reservationOrders = action.orders
            }
            is Action.LoadPasses -> {
                // Pushes the new list into the timetable and lineup objects that the child
                // reducers left in newState.
                newState.passes = action.passes
                newState.timetable.setPasses(action.passes)
                newState.lineup.setPasses(action.passes)
            }
            is Action.LoadRecommendedArtists -> {
                newState.recommendedArtists = action.artists
            }
            is Action.PassUpdated -> {
                // Replaces by id. Every pass with that id is removed and the new one appended, so
                // an updated pass moves to the end. A pass not present before is simply added.
                val passes = ArrayList(newState.passes)
                passes.removeAll { pass -> pass.id == action.pass.id }
                passes.add(action.pass)
                newState.passes = passes
            }
            is Action.PassCanceled -> {
                // The canceled pass leaves the list; PassFilter matches it by id.
                newState.passes = ArrayList(newState.passes).apply { removeAll(PassFilter(action)) }
            }
            is Action.AddPass -> {
                // Appends without an id check, so a pass with the same id already in the list
                // stays alongside the new one.
                val passes = ArrayList(newState.passes)
                passes.add(action.pass)
                newState.passes = passes
            }
            is Action.LoadTickets -> {
                newState.tickets = action.tickets
            }
            is Action.LoadSettings -> {
                newState.isNewsNotificationEnabled = action.isNewsNotificatoinEnabled
                newState.isMyTimetableReminderEnabled = action.isMyTimetableReminderEnabled
            }
            is Action.RetrieveRemoteResource -> {
                // Marks only this resource type as being fetched; other types keep their entries.
                // RetrievedRemoteResource sets it back to WAITING.
                newState.remoteResourceStates.put(action.resourceType, RemoteResourceState.RETRIEVING)
            }
            is Action.RetrievedRemoteResource -> {
                newState.remoteResourceStates.put(action.resourceType, RemoteResourceState.WAITING)
            }
            is Action.Ready -> {
                // myTimetableUpdateState goes to UPDATING on Ready and back to WAIT on Loading. No
                // other branch in this reducer sets it.
                newState.myTimetableUpdateState = UpdateState.UPDATING
            }
            is Action.Loading -> {
                newState.myTimetableUpdateState = UpdateState.WAIT
            }
            is Action.CartUpdated -> {
                // Same replace-by-id rule as passes. The updated cart moves to the end of the
                // list.
                val carts = newState.carts.filter { cart -> cart.id != action.cart.id }.toMutableList()
                carts.add(action.cart)
                newState.carts = carts
            }
            is Action.MerchOrderUpdated -> {
                // Orders in these states no longer need their cart
                val ordinal = action.order.status.ordinal
                // Tests enum positions 4 to 7 of the status. Reordering or inserting constants in
                // that enum changes which statuses remove the cart.
                if (ordinal == 4 || ordinal == 5 || ordinal == 6 || ordinal == 7) {
                    // A null cartId keeps every cart. Otherwise only the carts whose id equals
                    // cartId are dropped.
                    newState.carts = newState.carts.filter { cart ->
                        val cartId = action.order.cartId
                        cartId == null || cart.id != cartId
                    }.toMutableList()
                }
                val orders = newState.merchOrders.filter { order -> order.id != action.order.id }.toMutableList()
                orders.add(action.order)
                // Sorted by id in descending order, so the final order does not depend on the
                // order in which updates arrive.
                newState.merchOrders = orders.sortedByDescending { order -> order.id }.toMutableList()
            }
            is Action.Logout -> {
                // Set before handle starts sign-up. UserUpdated is dispatched after a signed-in
                // user arrives and puts it back to WAIT.
                newState.userUpdateState = UpdateState.UPDATING
            }
            is Action.ModifyUser -> {
                // Starts from the current user so fields not listed here survive. The id is taken
                // only when non-empty, so an action carrying a blank id keeps the known id. Every
                // other listed field is overwritten, nulls included.
                val modifiedUser = state.user.copy()
                if (action.user.id.isNotEmpty()) {
                    modifiedUser.id = action.user.id
                }
                modifiedUser.phoneNumber = action.user.phoneNumber
                modifiedUser.displayName = action.user.displayName
                modifiedUser.statusText = action.user.statusText
                modifiedUser.image = action.user.image
                modifiedUser.identities = action.user.identities
                modifiedUser.email = action.user.email
                modifiedUser.gender = action.user.gender
                modifiedUser.age = action.user.age
                modifiedUser.country = action.user.country
                modifiedUser.area = action.user.area
                modifiedUser.properties = action.user.properties
                modifiedUser.location = action.user.location
                newState.user = modifiedUser
            }
            is Action.UpdatedUserProfile -> {
                newState.user = state.user.withProfile(action.displayName, action.statusText, action.image, action.identities)
            }
            is Action.SignedIn -> {
                newState.user = action.user
            }
            // Registration gives the device's user its verified address, as sign-in does.
            is Action.Registered -> newState.user = action.user
            is Action.RetrievedUser -> {
                newState.user = action.user
            }
            is Action.SignedOut -> {
                newState.user = action.user
            }
            is Action.ResetUser -> {
                // The empty id makes the Logout that handle dispatches for ResetUser take the
                // sign-up branch.
                newState.user = User("")
            }
            is Action.UpdateUser -> {
                newState.userUpdateState = UpdateState.UPDATING
            }
            is Action.UserUpdated -> {
                newState.userUpdateState = UpdateState.WAIT
            }
            is Action.EnableNewsNotification -> {
                newState.isNewsNotificationEnabled = true
            }
            is Action.DisableNewsNotification -> {
                newState.isNewsNotificationEnabled = false
            }
            is Action.EnableMyTimetableReminder -> {
                newState.isMyTimetableReminderEnabled = true
            }
            is Action.DisableMyTimetableReminder -> {
                newState.isMyTimetableReminderEnabled = false
            }
            is Action.CurrentLocation -> {
                newState.user = state.user.withLocation(action.location)
                // The location goes into the user, which handle compares with the stored user. It
                // is also written in place into the map slice.
                newState.map.currentLocation = action.location
            }
            is Action.ReceiveNotification -> {
                // The count below uses state, the list before the new notification is prepended.
                // handle then dispatches LoadNotifications, which recounts against the stored
                // last-checked time.
                val lastCheckedDate = Date(getNotificationLastCheckedAt(state.sharedPreferences))
                // The received notification goes first, ahead of the existing ones.
                val notifications = arrayListOf(action.notification)
                notifications.addAll(newState.notifications)
                newState.notifications = notifications
                newState.unreadNotificationCount = countNewNotifications(state, lastCheckedDate)
            }
            is Action.ReceiveSpotifyToken -> {
                val token = action.token
                // Swap, refresh and implicit-grant tokens all arrive through this action, so each
                // has updateExpiresAt applied here before it is stored.
                token.updateExpiresAt()
                newState.spotifyToken = token
            }
            is Action.ConnectTwitterToken -> {
                newState.twitterToken = action.token
            }
            is Action.DisconnectTwitter -> {
                newState.twitterToken = null
            }
            is Action.Reservation -> {
                // The child reducer gets only the inner action and the reservation slice. All
                // other actions leave that slice as copied.
                newState.reservation = cacheReducer.reduce(action.reservationAction, state.reservation)
            }
            is Action.UserList -> {
                // Same delegation as reservation, for the userList slice.
                newState.userList = storeReducer.reduce(action.userListAction, state.userList)
            }
            is Action.UpdateTickets -> {
                newState.tickets = action.tickets
            }
            else -> {}
        }

        return newState
    }

    /**
     * Runs effects against the state from getState(). If the weak Context is gone it returns
     * before anything, including the three child handlers at the end. Results of async calls flow
     * back only through dispatch and emit.
     */
    override fun handle(
        action: Action,
        getState: () -> AppState,
        dispatch: (Action) -> Unit,
        emit: (ViewEvent) -> Unit
    ) {
        val state = getState()
        val context = state.context.get() ?: return

        when (action) {
            is Action.NavigationMenuSelected -> emit(ViewEvent.NavigationMenuChanged(action.menu, action.urlLink))
            is Action.OpenUrl -> emit(ViewEvent.OpenUrl(action.url))
            is Action.LineupItemSelect -> emit(ViewEvent.OpenArtistDetailForLineup(action.item))
            is Action.TicketUpdated -> emit(ViewEvent.TicketUpdated(action.ticket))
            is Action.PartyUpdated -> emit(ViewEvent.PartyUpdated(action.party))
            is Action.CheckAppVersion -> emit(ViewEvent.CheckAppVersion(action.app))
            is Action.Start -> emit(ViewEvent.Start)
            is Action.Like -> {
                // The liked flag is written to the database in the background. Meanwhile reminders
                // are rescheduled from the state.timetable captured at the start of handle.
                updateTimetableItem(state, action.id, true)
                scheduleTimetableReminders(state, context, state.timetable, state.isMyTimetableReminderEnabled)
            }
            is Action.Unlike -> {
                updateTimetableItem(state, action.id, false)
                scheduleTimetableReminders(state, context, state.timetable, state.isMyTimetableReminderEnabled)
            }
            is Action.TimetableItemSelect -> emit(ViewEvent.OpenArtistDetailForTimetable(action.item))
            is Action.Initialize -> {
                // The tenant is saved as JSON under "tenant". A null tenant writes null, which
                // SharedPreferences treats as removing the key.
                val tenant = action.tenant
                val editor = getPrefs(context).edit()
                var tenantJson: String? = null
                if (tenant != null) {
                    val json = createJson()
                    tenantJson = json.encodeToString(tenant)
                }
                editor.putString("tenant", tenantJson).apply()
                val loadingTenant = action.tenant!!
                // fromCallable defers the load until subscription, and applyBackgroundSchedulers
                // picks the threads. A load error is only printed, and then no resources are
                // applied.
                Observable.fromCallable { TenantResources.load(context, loadingTenant) }
                    .applyBackgroundSchedulers()
                    .subscribe(
                        { resources -> TenantResources.apply(resources, tenant, context, dispatch) },
                        { error -> error.printStackTrace() })
            }
            is Action.Initialized -> {
                // Each store is read and dispatched in turn: user, tickets, reservations, passes,
                // carts and merch orders. A missing key still dispatches an empty list, so every
                // slice is initialised.
                val user = state.stores.userStore.load() ?: User.empty()
                dispatch(Action.LoadUser(user))

                val ticketsJson = state.stores.ticketStore.preferences.getString("ticket_items", null)
                val tickets = if (ticketsJson == null) {
                    null
                } else {
                    val json = createJson()
                    json.decodeFromString<List<Ticket>>(ticketsJson)
                }
                // Dispatches UpdateTickets rather than LoadTickets; its handle writes the same
                // list back to ticketStore.
                dispatch(Action.UpdateTickets(tickets ?: emptyList()))

                val reservationsJson = state.stores.reservationStore.preferences.getString("reservation_items", null)
                val reservations = if (reservationsJson == null) {
                    null
                } else {
                    val json = createJson()
                    json.decodeFromString<List<ReservationOrder>>(reservationsJson)
                }
                // The LoadReservationOrders handle saves action.orders back to reservationStore.
                dispatch(Action.LoadReservationOrders(reservations ?: emptyList()))

                val passesJson = state.stores.passStore.preferences.getString("pass_items", null)
                val passes = if (passesJson == null) {
                    null
                } else {
                    val json = createJson()
                    json.decodeFromString<List<Pass>>(passesJson)
                }
                // The LoadPasses handle saves state.passes back to passStore.
                dispatch(Action.LoadPasses(passes ?: emptyList()))

                val cartsJson = state.stores.cartStore.preferences.getString("carts", null)
                val carts = if (cartsJson == null) {
                    null
                } else {
                    val json = createJson()
                    json.decodeFromString<List<Cart>>(cartsJson)
                }
                dispatch(Action.LoadCarts(carts ?: emptyList()))

                val ordersJson = state.stores.merchOrderStore.preferences.getString("merch_orders", null)
                val orders = if (ordersJson == null) {
                    null
                } else {
                    val json = createJson()
                    json.decodeFromString<List<MerchOrder>>(ordersJson)
                }
                dispatch(Action.LoadMerchOrders(orders ?: emptyList()))

                // fetch runs only after restore completes without error. A restore error is
                // printed, and nothing is fetched.
                Completable.fromAction { TenantResources.restore(state, context, dispatch) }
                    .applyCompletableSchedulers()
                    .subscribe(
                        { TenantResources.fetch(dispatch, state, context, emit, action) },
                        { error -> error.printStackTrace() })
            }
            is Action.LoadStrings -> emit(ViewEvent.Back)
            is Action.LoadColors -> emit(ViewEvent.Back)
            is Action.LoadDrawables -> emit(ViewEvent.Back)
            is Action.LoadHome -> emit(ViewEvent.Search)
            is Action.LoadMerches -> {
                emit(ViewEvent.Search)
                emit(ViewEvent.ReloadTimetable)
            }
            is Action.LoadMedia -> emit(ViewEvent.Search)
            is Action.LoadTimetable -> {
                emit(ViewEvent.SignInRequested)
                // Reminders are rescheduled from state.timetable using the stored reminder
                // setting.
                scheduleTimetableReminders(state, context, state.timetable, state.isMyTimetableReminderEnabled)
                // The recommended artists come with each lineup; the lineup tab reads them when shown.
                state.api?.artistApi?.getRecommendedArtists()?.applySchedulers()?.subscribe(
                    { response -> dispatch(Action.LoadRecommendedArtists(response.data.map { com.solbevia.fespli.model.Artist(it) })) },
                    { error -> error.printStackTrace() })
            }
            is Action.LoadMap -> emit(ViewEvent.MapUpdated)
            // Ready marks my timetable for upload; the event lets SyncEffects start it now.
            is Action.Ready -> emit(ViewEvent.Ready)
            is Action.LoadNotifications -> emit(ViewEvent.OpenMap)
            is Action.LoadNotices -> {
                emit(ViewEvent.Search)
            }
            is Action.LoadCongestions -> {
                emit(ViewEvent.Search)
                emit(ViewEvent.Close)
            }
            is Action.LoadQuestionnaires -> emit(ViewEvent.Loaded)
            is Action.LoadReservationOrders -> {
                // Saves the orders from the action itself. The pass and ticket branches below save
                // what getState() holds instead.
                state.stores.reservationStore.save(action.orders)
                emit(ViewEvent.RefreshData)
            }
            is Action.LoadPasses -> {
                state.stores.passStore.save(state.passes)
                emit(ViewEvent.Pause)
            }
            is Action.LoadTickets -> {
                state.stores.ticketStore.save(state.tickets)
                emit(ViewEvent.Resume)
            }
            is Action.PassUpdated -> {
                state.stores.passStore.save(state.passes)
                emit(ViewEvent.Hidden)
            }
            is Action.AddPass -> {
                state.stores.passStore.save(state.passes)
                emit(ViewEvent.Hidden)
            }
            is Action.CompleteWalkthrough -> {
                getPrefs(context).edit().putBoolean("is_walkthrough_completed", true).apply()
            }
            is Action.Logout -> {
                // With a stored token and a non-empty user id the observable is empty, so nothing
                // is dispatched at all. Otherwise a random UUID signs the user up, and on success
                // that UUID is stored as the token. The returned user is dispatched as SignedIn.
                val user = state.user
                val observable: Observable<User> =
                    if (state.stores.userStore.preferences.getString("token", null) != null && user.id.isNotEmpty()) {
                        Observable.empty()
                    } else {
                        val api = state.api
                        if (api == null) {
                            Observable.error(Exception("FespliApi isn't initialized"))
                        } else {
                            val uuid = UUID.randomUUID().toString()
                            val fcmToken = state.stores.userStore.fcmToken(context)
                            val params = SignUpParams(uuid, user, fcmToken)
                            api.userApi.signUp(params, api.authorization)
                                .map { response ->
                                    // The uuid the user signed up with is the stored token.
                                    state.stores.userStore.preferences.edit().putString("token", uuid).apply()
                                    User(response)
                                }
                        }
                    }
                // doAfterNext dispatches UserUpdated after SignedIn has been dispatched for the
                // same item. On error only FailedToSignIn is emitted.
                observable.applySchedulers()
                    .doAfterNext { dispatch(Action.UserUpdated) }
                    .subscribe(
                        { signedUpUser -> dispatch(Action.SignedIn(signedUpUser)) },
                        { error -> emit(ViewEvent.FailedToSignIn(error)) })
            }
            is Action.ModifyUser -> {
                // Persists the user and copies its non-null attributes into Analytics user
                // properties. It then records the modification time and emits OpenMerch.
                state.stores.userStore.save(state.user)
                val user = state.user
                val analytics = FirebaseAnalytics.getInstance(context)
                // The Analytics user id is set only for a non-empty id. Null attributes below are
                // skipped, not cleared.
                if (user.id.isNotEmpty()) {
                    analytics.setUserId(user.id)
                }
                user.age?.let { analytics.setUserProperty("age", it) }
                user.area?.let { analytics.setUserProperty("area", it) }
                user.gender?.let { analytics.setUserProperty("gender", it) }
                user.country?.let { analytics.setUserProperty("country", it) }
                user.location?.lat?.let { analytics.setUserProperty("lat", it.toString()) }
                user.location?.lng?.let { analytics.setUserProperty("lng", it.toString()) }
                setUserModifiedAt(state.sharedPreferences, Date().time)
                emit(ViewEvent.OpenMerch)
            }
            is Action.UpdateUser -> {
                val user = state.user
                val api = state.api
                val observable: Observable<APIResource<APIResourceData<UserAttributes, UserRelationships>, List<APIResourceData<UserProperty, Nothing>>, Nothing>> =
                    if (api == null) {
                        Observable.error(Exception("FespliApi isn't initialized"))
                    } else {
                        // The server call needs an Int id. An empty or non-numeric id becomes an
                        // error without any request. Example: "42" becomes 42, while "" gives null
                        // and the error branch.
                        val userId = user.id.toIntOrNull()
                        if (userId == null) {
                            Observable.error(Exception("User id doesn't exist"))
                        } else {
                            val fcmToken = state.stores.userStore.fcmToken(context)
                            api.userApi.updateUser(userId, UserUpdateParams(
                                user.gender,
                                user.age,
                                user.country,
                                user.area,
                                user.location?.lat,
                                user.location?.lng,
                                user.properties,
                                fcmToken))
                        }
                    }
                // On success, the user captured at the start of handle is saved, and UserUpdated
                // follows each success. Errors are only printed.
                observable.applySchedulers()
                    .doAfterNext { dispatch(Action.UserUpdated) }
                    .subscribe(
                        { state.stores.userStore.save(state.user) },
                        { error -> error.printStackTrace() })
            }
            is Action.UpdatedUserProfile -> {
                state.stores.userStore.save(state.user)
                emit(ViewEvent.OpenReservation)
            }
            is Action.FetchUser -> {
                val user = state.user
                val api = state.api
                val observable: Observable<APIResource<APIResourceData<UserAttributes, UserRelationships>, List<APIResourceData<UserProperty, Nothing>>, Nothing>> =
                    if (api == null) {
                        Observable.error(Exception("FespliApi isn't initialized"))
                    } else {
                        // getUser takes the id as the String held on the user.
                        api.userApi.getUser(user.id)
                    }
                // The response becomes a User and goes through RetrievedUser, whose handle saves
                // it and emits OpenReservation. Errors are only printed.
                observable.applySchedulers()
                    .subscribe(
                        { response -> dispatch(Action.RetrievedUser(User(response))) },
                        { error -> error.printStackTrace() })
            }
            is Action.SignedIn, is Action.Registered -> {
                // SignedIn and Registered share this effect: save state.user and emit OpenMenu.
                state.stores.userStore.save(state.user)
                emit(ViewEvent.OpenMenu)
            }
            is Action.RetrievedUser -> {
                state.stores.userStore.save(action.user)
                emit(ViewEvent.OpenReservation)
            }
            is Action.SignedOut -> {
                // Saves the user from the action, empties the stored carts and resets the modified
                // time to 0.
                state.stores.userStore.save(action.user)
                state.stores.cartStore.save(emptyList())
                setUserModifiedAt(state.sharedPreferences, 0)
                emit(ViewEvent.SignedOut)
            }
            is Action.FailedToSignIn -> emit(ViewEvent.FailedToSignIn(action.error))
            is Action.ResetUser -> {
                // Same local reset as SignedOut, except that it saves state.user.
                state.stores.userStore.save(state.user)
                state.stores.cartStore.save(emptyList())
                setUserModifiedAt(state.sharedPreferences, 0)
                emit(ViewEvent.OpenTimetable)
                // Dispatched only after the local reset. Logout then signs up again because the
                // user id is now empty.
                dispatch(Action.Logout)
            }
            is Action.EnableNewsNotification, is Action.DisableNewsNotification -> {
                // One branch covers both actions by persisting the flag reduce has just set. The
                // topic subscription follows the same value.
                state.sharedPreferences.edit()
                    .putBoolean("is_news_notification_enabled", state.isNewsNotificationEnabled).apply()
                NotificationTopics.setNewsNotificationEnabled(state.isNewsNotificationEnabled)
            }
            is Action.EnableMyTimetableReminder, is Action.DisableMyTimetableReminder -> {
                // Persists the flag from state. Rescheduling with it disabled cancels every stored
                // reminder.
                state.sharedPreferences.edit()
                    .putBoolean("is_my_timetable_reminder_enabled", state.isMyTimetableReminderEnabled).apply()
                scheduleTimetableReminders(state, context, state.timetable, state.isMyTimetableReminderEnabled)
            }
            is Action.CheckTimetableCoach -> {
                // The coach shows until CompleteTimetableCoach stores the flag. A missing flag
                // counts as not coached.
                if (!state.sharedPreferences.getBoolean("is_coached_on_timetable", false)) {
                    emit(ViewEvent.Timetable(LikeEffect.ShowCoach))
                }
            }
            is Action.CompleteTimetableCoach -> {
                state.sharedPreferences.edit().putBoolean("is_coached_on_timetable", true).apply()
            }
            is Action.CurrentLocation -> {
                val storedUser = state.stores.userStore.load()
                // Compares with the stored user's location, so a repeated fix at the same place
                // writes nothing and emits nothing. With no stored user, any non-null location
                // counts as changed.
                if (state.user.location != storedUser?.location) {
                    state.stores.userStore.save(state.user)
                    setUserModifiedAt(state.sharedPreferences, Date().time)
                    emit(ViewEvent.CurrentLocationChanged(action.location))
                }
            }
            is Action.ReceiveFcmToken -> {
                val currentToken = state.stores.userStore.fcmToken(context)
                // Only a changed token is stored and marks the user as modified. The same token
                // delivered again has no effect.
                if (currentToken != action.fcmToken) {
                    getPrefs(context).edit().putString("fcm_token", action.fcmToken).apply()
                    setUserModifiedAt(state.sharedPreferences, Date().time)
                    emit(ViewEvent.OpenMerch)
                }
            }
            is Action.ReceiveNotification -> dispatch(Action.LoadNotifications(state.notifications))
            is Action.Reset -> {
                // Stores now as the last check, so the next LoadNotifications counts only
                // notifications created after it.
                state.sharedPreferences.edit().putLong("notification_last_checked_at", Date().time).apply()
                emit(ViewEvent.Ready)
            }
            is Action.ReceiveAppleMusicUserToken -> {
                val api = state.api
                val observable: Observable<AppleMusicToken> = if (api == null) {
                    Observable.error(Exception("FespliApi isn't initialized"))
                } else {
                    api.appleMusicTokenApi.getUserToken(AppleMusicUserTokenParams(action.userToken))
                }
                // expiresIn is multiplied by 1000 and added to the current epoch millis, so it is
                // read as seconds. Example: 3600 gives an expiry 3,600,000 ms from now. The token
                // is kept in the user store before the event is emitted.
                observable.applySchedulers()
                    .subscribe(
                        { token ->
                            token.expiresAt = Date().time + token.expiresIn * 1000
                            state.stores.userStore.appleMusicToken = token
                            emit(ViewEvent.ReceivedAppMusicToken(token))
                        },
                        { error -> emit(ViewEvent.FailedToRetrieveAppleMusicToken(error)) })
            }
            is Action.FailToReceiveSpotifyAuthorizationCode -> emit(ViewEvent.FailedToRetrieveSpotifyToken(action.throwable))
            is Action.ReceiveSpotifyAuthorizationToken -> {
                // Builds a token from the implicit-grant values, with the other fields empty or
                // null. Like swap and refresh results, it goes through ReceiveSpotifyToken.
                val token = SpotifyToken(action.accessToken, "token", "", action.expiresIn.toLong(), null, null)
                dispatch(Action.ReceiveSpotifyToken(token))
            }
            is Action.ReceiveSpotifyAuthorizationCode -> {
                val api = state.api
                val observable: Observable<SpotifyToken> = if (api == null) {
                    Observable.error(Exception("FespliApi isn't initialized"))
                } else {
                    api.spotifyTokenApi.swap(SpotifyTokenSwapParams(action.code))
                }
                // Swap and refresh both end in ReceiveSpotifyToken on success and in
                // FailedToRetrieveSpotifyToken on error.
                observable.applySchedulers()
                    .subscribe(
                        { token -> dispatch(Action.ReceiveSpotifyToken(token)) },
                        { error -> emit(ViewEvent.FailedToRetrieveSpotifyToken(error)) })
            }
            is Action.RefreshSpotifyToken -> {
                val api = state.api
                val observable: Observable<SpotifyToken> = if (api == null) {
                    Observable.error(Exception("FespliApi isn't initialized"))
                } else {
                    api.spotifyTokenApi.refresh(SpotifyTokenRefreshParams(action.refreshToken))
                }
                observable.applySchedulers()
                    .subscribe(
                        { token -> dispatch(Action.ReceiveSpotifyToken(token)) },
                        { error -> emit(ViewEvent.FailedToRetrieveSpotifyToken(error)) })
            }
            is Action.FailRefreshSpotifyToken -> emit(ViewEvent.FailedToRetrieveSpotifyToken(action.error))
            is Action.ReceiveSpotifyToken -> emit(ViewEvent.ReceivedSpotifyToken(action.token))
            is Action.FailToReceiveAppleMusicUserToken -> emit(ViewEvent.FailedToRetrieveAppleMusicToken(action.throwable))
            is Action.ConnectTwitterToken -> {
                // reduce has put the token into state; here it is saved and announced.
                state.stores.userStore.saveTwitterToken(action.token)
                emit(ViewEvent.ConnectedTwitterToken(action.token))
            }
            is Action.FailToConnectTwitterToken -> emit(ViewEvent.FailedToConnectTwitterToken(action.error))
            is Action.RetrieveTwitterToken -> emit(ViewEvent.RetrievedTwitterToken(action.token))
            is Action.FailToInvalidateTwitterToken -> emit(ViewEvent.FailedToInvalidateTwitterToken(action.error))
            is Action.UnlinkTwitterToken -> {
                // The server drops the token first; only then is it removed here.
                val api = state.api
                val observable: Observable<APIResponse> = if (api == null) {
                    Observable.error(Exception("FespliApi isn't initialized"))
                } else {
                    // The force flag is passed to the server unchanged. On failure the token stays
                    // both in state and in storage.
                    api.twitterTokenApi.invalidate(TwitterInvalidateTokenParams(action.force))
                }
                observable.applySchedulers()
                    .subscribe(
                        { dispatch(Action.DisconnectTwitter) },
                        { error -> dispatch(Action.FailToInvalidateTwitterToken(error)) })
            }
            is Action.Clear -> emit(ViewEvent.QuestionnaireSaved)
            is Action.DisconnectTwitter -> {
                // Clears the persisted token to match the null that reduce has set.
                state.stores.userStore.saveTwitterToken(null)
            }
            is Action.Reservation -> cacheReducer.handle(
                action.reservationAction,
                { getState().reservation },
                { cacheAction -> dispatch(Action.Reservation(cacheAction)) },
                { cacheEffect -> emit(ViewEvent.Reservation(cacheEffect)) })
            is Action.UserList -> storeReducer.handle(
                action.userListAction,
                { getState().userList },
                { storeAction -> dispatch(Action.UserList(storeAction)) },
                { storeEffect -> emit(ViewEvent.UserList(storeEffect)) })
            is Action.UpdateTickets -> {
                // Writes the action's list, including the list that Initialized reads from this
                // same store and dispatches.
                state.stores.ticketStore.save(action.tickets)
                emit(ViewEvent.Resume)
            }
            is Action.Refresh -> emit(ViewEvent.Refresh)
            is Action.CartUpdated -> {
                state.stores.cartStore.save(state.carts)
                emit(ViewEvent.CartUpdated(action.cart))
            }
            is Action.MerchOrderUpdated -> {
                // Saves the merged, id-sorted order list from state, not only the updated order.
                state.stores.merchOrderStore.save(state.merchOrders)
                emit(ViewEvent.MerchOrderUpdated(action.order))
            }
            is Action.LoadMerchOrders -> {
                // Persists the list that reduce has just replaced.
                state.stores.merchOrderStore.save(state.merchOrders)
            }
            is Action.RetrieveRemoteResource -> emit(ViewEvent.RetrieveRemoteResource(action.resourceType))
            else -> {}
        }

        // Child handlers run for every action after the branch above. Their getState lambdas read
        // the latest slice at call time, and their effects are wrapped into ViewEvents.
        lineupReducer.handle(action, { getState().lineup }, dispatch, { lineupEffect -> emit(ViewEvent.Lineup(lineupEffect)) })
        timetableReducer.handle(action, { getState().timetable }, dispatch, { timetableEffect -> emit(ViewEvent.Timetable(timetableEffect)) })
        mapReducer.handle(action, { getState().map }, dispatch, { mapEffect -> emit(ViewEvent.Map(mapEffect)) })
    }

    /**
     * Counts only notifications created strictly after date, so one at the same millisecond is not
     * counted. Example: createdAt 10:00 and 12:00 with date 11:00 gives 1.
     */
    fun countNewNotifications(state: AppState, date: Date) : Int {
        return state.notifications.count { notification -> notification.createdAt.after(date) }
    }

    fun updateTimetableItem(state: AppState, id: Int, isLiked: Boolean) {
        // Without a database this does nothing. The update runs on the io scheduler with no error
        // handler, and nothing waits for it.
        val db = state.database ?: return
        Completable.fromAction { db.timetableItemDao().updateLiked(id, isLiked) }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Replaces the whole set of reminder alarms. It cancels each alarm whose id the previous call
     * stored, then sets one alarm per liked item whose notify time is still ahead, then stores the
     * new id list. With enabled false the list is empty, so all previous alarms are cancelled and
     * [] is stored.
     */
    fun scheduleTimetableReminders(state: AppState, context: Context, timetable: TimetableState, enabled: Boolean) {
        val likedItems =  if (enabled) {
            // 過去のときは払い出さない
            timetable.dates.flatMap{ festivalDate -> festivalDate.stages
                .flatMap { stage -> stage.timetableItems.filter { item -> item.isLiked } } }
                .filter { item ->
                    val minutes = (context.applicationContext as? FespliApplication)?.notifyBeforeMinutes ?: 15
                    // Keeps an item only when now is at or before startAt minus the lead minutes,
                    // which are 15 unless the application sets a value. Example: start 19:00 with
                    // 15 minutes is kept at 18:40 and dropped at 18:50. Items without startAt are
                    // dropped.
                    item.startAt != null &&
                        (System.currentTimeMillis() - (
                            (item.startAt!!.time - minutes * 60 * 1000)
                        )) <= 0
                }
        } else {
            listOf()
        }
        val sharedPreferences = state.sharedPreferences
        Timber.d("Register my timetable reminders $likedItems")
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Holds the ids from the previous call as a JSON list, or [] when none are stored.
        val oldItemsArrayStr = sharedPreferences.getString("my_timetable_reminder_intent_types", "[]") ?: "[]"
        val oldItems = createJson().decodeFromString<List<Int>>(oldItemsArrayStr)
        oldItems.forEach{oldItem ->
            val pendingIntent = TimetableItem.createAlarmIntent(context, oldItem, "")
            // Cancels both the PendingIntent and the alarm, each rebuilt from the stored id with
            // an empty text.
            pendingIntent.cancel()
            alarmManager.cancel(pendingIntent)
        }
        likedItems.forEach{likedItem ->
            Timber.d("Register my timetable reminder ${likedItem.artist.name} at ${likedItem.getNotifyTimeMillis(context)}")
            // RTC_WAKEUP uses wall-clock time and can wake the device. The text fills the format
            // string with the artist name and the lead minutes.
            alarmManager.set(
                AlarmManager.RTC_WAKEUP,
                likedItem.getNotifyTimeMillis(context),
                TimetableItem.createAlarmIntent(
                    context,
                    likedItem.id,
                    String.format(
                        context.getString(R.string.my_timetable_reminder_text),
                        likedItem.artist.name,
                        (context.applicationContext as? FespliApplication)?.notifyBeforeMinutes ?: 15))
            )
        }
        // Only ids are stored, which is all the next call needs to rebuild and cancel these
        // intents.
        val itemsArrayStr = createJson().encodeToString(likedItems.map{ likedItem -> likedItem.id })
        sharedPreferences.edit().putString("my_timetable_reminder_intent_types", itemsArrayStr).apply()
    }
}

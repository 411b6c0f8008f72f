package app.action

import android.app.AlarmManager
import android.content.Context
import app.api.createJson
import app.data.TenantResources
import app.notification.NotificationTopics
import state.store.Reducer
import app.festival.TimetableState
import app.util.Log
import app.util.applyBackgroundSchedulers
import app.util.applyCompletableSchedulers
import app.util.applySchedulers
import app.util.clearUserModifiedAt
import app.util.defaultPreferences
import app.util.lastNotificationCheckedAt
import app.util.now
import app.util.setUserModifiedAt
import com.google.firebase.analytics.FirebaseAnalytics
import com.solbevia.fespli.FespliApplication
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.AppleMusicToken
import com.solbevia.fespli.api.AppleMusicUserTokenParams
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.api.SignUpParams
import com.solbevia.fespli.api.SpotifyToken
import com.solbevia.fespli.api.SpotifyTokenRefreshParams
import com.solbevia.fespli.api.SpotifyTokenSwapParams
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
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.Date
import java.util.UUID
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * reduce builds the next AppState; handle performs side effects and reads state through getState.
 */
class StateReducer : Reducer<Action, AppState, Effect> {

    private val lineupReducer = LineupReducer()
    private val timetableReducer = TimetableReducer()
    private val mapReducer = MapReducer()
    private val cacheReducer = CacheReducer()
    private val storeReducer = StoreReducer()

    override fun reduce(action: Action, state: AppState) : AppState {
        val newState = state.copy()
        // The menu changes only on LoadMenu and is carried over otherwise.
        newState.menu = (action as? Action.LoadMenu)?.menu ?: state.menu
        // Sub-reducers see every action before the when below. LoadTimetable, LoadPasses and
        // LoadMap then overwrite or adjust their results.
        newState.lineup = lineupReducer.reduce(action, state.lineup)
        newState.timetable = timetableReducer.reduce(action, state.timetable)
        newState.map = mapReducer.reduce(action, state.map)

        when (action) {
            is Action.Initialize -> {
                // A weak reference keeps the state from holding the context alive. handle stops
                // early once it is gone.
                newState.context = WeakReference<Context>(action.context)
                newState.tenant = action.tenant
            }
            is Action.Initialized -> {
                newState.database = action.database
                newState.api = action.api
                newState.sharedPreferences = action.sharedPreferences
                newState.stores = action.stores
                // The reservation and user-list slices keep their own API reference, so each needs
                // it set here too.
                newState.reservation.api = action.api
                newState.userList.api = action.api
            }
            is Action.LoadStrings -> {
                newState.strings.locale = action.strings.locale
                newState.strings.values = action.strings.values
                // Listeners are notified only after locale and values are both set.
                newState.strings.callbacks.notifyCallbacks(newState.strings, 0, null)
            }
            is Action.LoadColors -> {
                // Colors are merged, not replaced. Keys missing from the action keep their old
                // values, and the same applies to drawables.
                for (color in action.colors.colors) {
                    newState.colors.colors[color.key] = color.value
                }
                newState.colors.callbacks.notifyCallbacks(newState.colors, 0, null)
            }
            is Action.LoadDrawables -> {
                for (drawable in action.drawables.drawables) {
                    newState.drawables.drawables[drawable.key] = drawable.value
                }
                newState.drawables.callbacks.notifyCallbacks(newState.drawables, 0, null)
            }
            is Action.LoadUser -> {
                newState.user = action.user
            }
            is Action.LoadHome -> {
                // Home is rebuilt from items only. Merches, notices, congestions and media arrive
                // through their own actions, so the current ones are applied again here.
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
                // Only NewsItems entries are replaced, and each keeps its special flag. When home
                // has no such entry, the news items are dropped. Writing by index is fine here
                // because the size never changes.
                newState.home.items.forEachIndexed {index, homeItem ->
                    if (homeItem !is HomeItem.NewsItems) return@forEachIndexed

                    newState.home.items[index] = HomeItem.NewsItems(
                        NewsItemsData(homeItem.data.special, ArrayList(action.newsItems)))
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
                // A default of 0 is the epoch, so on first run every notification counts as
                // unread.
                val lastCheckedAt = state.sharedPreferences.getLong("notification_last_checked_at", 0)
                val lastCheckedDate = Date(lastCheckedAt)
                newState.notifications = ArrayList(action.notifications)
                newState.unreadNotificationCount = countNewNotifications(newState, lastCheckedDate)
            }
            is Action.Reset -> {
                // Counting against now gives zero unless a notification is dated in the future.
                // handle stores its own Date() separately, a moment later.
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
                // The lineup and timetable from the action replace the sub-reducer results, so the
                // passes already in state must be applied again.
                newState.lineup.setPasses(state.passes)
                newState.timetable = action.timetable
                newState.timetable.setPasses(state.passes)
            }
            is Action.LoadMap -> {
                newState.map = state.map.copy(
                    map = action.data.map,
                    allSpots = ArrayList(action.data.spots),
                    categories = ArrayList(action.data.categories),
                    groundOverlays = ArrayList(action.data.groundOverlays),
                    areas = ArrayList(action.data.areas))
                // A default overlay is picked only when none is selected, so a user's choice
                // survives reloads. It falls back to the first overlay, or null when the list is
                // empty.
                if (newState.map.currentLocation == null) {
                    val selectedOverlay = newState.map.groundOverlays.find { groundOverlay -> groundOverlay.isDefault }
                    newState.map = newState.map.copy(
                        currentLocation = selectedOverlay ?: newState.map.groundOverlays.firstOrNull())
                }
            }
            is Action.LoadReservationOrders -> {
                newState.reservationOrders = action.orders
            }
            is Action.LoadPasses -> {
                newState.passes = action.passes
                newState.timetable.setPasses(action.passes)
                newState.lineup.setPasses(action.passes)
            }
            is Action.LoadRecommendedArtists -> {
                newState.recommendedArtists = action.artists
            }
            is Action.UpdatePass -> {
                // This replaces by id and moves the pass to the end. An unknown id just adds it.
                val passes = ArrayList(newState.passes)
                passes.removeAll { pass -> pass.id == action.pass.id }
                passes.add(action.pass)
                newState.passes = passes
            }
            is Action.AddPass -> {
                // There is no id check, so adding an existing pass duplicates it.
                val passes = ArrayList(newState.passes)
                passes.add(action.pass)
                newState.passes = passes
            }
            is Action.LoadTickets -> {
                newState.tickets = action.tickets
            }
            is Action.LoadSettings -> {
                newState.newsNotificationEnabled = action.newsNotificationEnabled
                newState.myTimetableReminderEnabled = action.myTimetableReminderEnabled
            }
            is Action.RetrieveRemoteResource -> {
                newState.remoteResourceStates.put(action.resourceType, RemoteResourceState.RETRIEVING)
            }
            is Action.RetrievedRemoteResource -> {
                newState.remoteResourceStates.put(action.resourceType, RemoteResourceState.WAITING)
            }
            is Action.Ready -> {
                newState.myTimetableUpdateState = UpdateState.UPDATING
            }
            is Action.Loading -> {
                newState.myTimetableUpdateState = UpdateState.WAIT
            }
            is Action.AddCart -> {
                // Any cart with the same id is replaced, and the new one ends up last.
                val carts = newState.carts.filter { cart -> cart.id != action.cart.id }.toMutableList()
                carts.add(action.cart)
                newState.carts = carts
            }
            is Action.UpdateMerchOrder -> {
                // Orders in these states no longer need their cart
                val ordinal = action.order.status.ordinal
                // This relies on enum declaration order: ordinals 4 to 7 match by position, so
                // reordering or inserting status constants changes which orders drop their cart.
                if (ordinal == 4 || ordinal == 5 || ordinal == 6 || ordinal == 7) {
                    newState.carts = newState.carts.filter { cart ->
                        val cartId = action.order.cartId
                        // A null cartId keeps every cart.
                        cartId == null || cart.id != cartId
                    }.toMutableList()
                }
                val orders = newState.merchOrders.filter { order -> order.id != action.order.id }.toMutableList()
                orders.add(action.order)
                // Highest id first.
                newState.merchOrders = orders.sortedByDescending { order -> order.id }.toMutableList()
            }
            is Action.Logout -> {
                newState.userUpdateState = UpdateState.UPDATING
            }
            is Action.ModifyUser -> {
                // Every listed field is overwritten, including with null. The id is kept when the
                // action's id is empty.
                val modifiedUser = state.user.copy()
                if (action.user.id.isNotEmpty()) {
                    modifiedUser.id = action.user.id
                }
                modifiedUser.phoneNumber = action.user.phoneNumber
                modifiedUser.displayName = action.user.displayName
                modifiedUser.statusText = action.user.statusText
                modifiedUser.image = action.user.image
                modifiedUser.identities = action.user.identities
                modifiedUser.nickname = action.user.nickname
                modifiedUser.gender = action.user.gender
                modifiedUser.age = action.user.age
                modifiedUser.country = action.user.country
                modifiedUser.area = action.user.area
                modifiedUser.properties = action.user.properties
                modifiedUser.location = action.user.location
                newState.user = modifiedUser
            }
            is Action.UpdateProfile -> {
                newState.user = state.user.withProfile(action.gender, action.age, action.country, action.area)
            }
            is Action.SignedIn -> {
                newState.user = action.user
            }
            is Action.UserFetched -> {
                newState.user = action.user
            }
            is Action.SignedOut -> {
                newState.user = action.user
            }
            is Action.ResetUser -> {
                // An empty id marks a user with no account. Logout and ModifyUser test for it.
                newState.user = User("")
            }
            is Action.UpdateUser -> {
                newState.userUpdateState = UpdateState.UPDATING
            }
            is Action.UserUpdated -> {
                newState.userUpdateState = UpdateState.WAIT
            }
            is Action.EnableNewsNotification -> {
                newState.newsNotificationEnabled = true
            }
            is Action.DisableNewsNotification -> {
                newState.newsNotificationEnabled = false
            }
            is Action.EnableMyTimetableReminder -> {
                newState.myTimetableReminderEnabled = true
            }
            is Action.DisableMyTimetableReminder -> {
                newState.myTimetableReminderEnabled = false
            }
            is Action.ChangeLocation -> {
                newState.user = state.user.withLocation(action.location)
                newState.map.updateLocation(action.location)
            }
            is Action.ReceiveNotification -> {
                val lastCheckedDate = Date(state.sharedPreferences.lastNotificationCheckedAt())
                val notifications = arrayListOf(action.notification)
                notifications.addAll(newState.notifications)
                newState.notifications = notifications
                // handle follows with LoadNotifications on this prepended list, which recounts
                // unread items against the stored time.
                newState.unreadNotificationCount = countNewNotifications(state, lastCheckedDate)
            }
            is Action.SetSpotifyToken -> {
                val token = action.token
                // Expiry is derived when the token is stored, not when it was issued.
                token.updateExpiresAt()
                newState.spotifyToken = token
            }
            is Action.ConnectTwitter -> {
                newState.twitterToken = action.token
            }
            is Action.DisconnectTwitter -> {
                newState.twitterToken = null
            }
            is Action.Cache -> {
                newState.reservation = cacheReducer.reduce(action.cacheAction, state.reservation)
            }
            is Action.Store -> {
                newState.userList = storeReducer.reduce(action.storeAction, state.userList)
            }
            is Action.SaveTickets -> {
                newState.tickets = action.tickets
            }
        }

        return newState
    }

    override fun handle(
        action: Action,
        getState: () -> AppState,
        dispatch: (Action) -> Unit,
        emit: (Effect) -> Unit
    ) {
        val state = getState()
        // If the context has been collected, the whole action gets no side effects, including the
        // lineup, timetable and map handlers at the end.
        val context = state.context.get() ?: return

        when (action) {
            is Action.LoadMenu -> emit(Effect.Navigate(action.menu, action.screen))
            is Action.Activate -> emit(Effect.Activated)
            is Action.LikeTimetableItem -> {
                updateTimetableItem(state, action.id, true)
                // Reminders are rescheduled from the timetable in state, whether or not the
                // database write has finished.
                scheduleTimetableReminders(state, context, state.timetable, state.myTimetableReminderEnabled)
            }
            is Action.UnlikeTimetableItem -> {
                updateTimetableItem(state, action.id, false)
                scheduleTimetableReminders(state, context, state.timetable, state.myTimetableReminderEnabled)
            }
            is Action.FilterLineup -> emit(Effect.ShowLineupFilter(action.filter))
            is Action.SelectTimetableItem -> emit(Effect.ShowTimetableItem(action.item))
            is Action.Initialize -> {
                val tenant = action.tenant
                val editor = defaultPreferences(context).edit()
                var tenantJson: String? = null
                if (tenant != null) {
                    val json = createJson()
                    tenantJson = json.encodeToString(tenant)
                }
                // A null tenant clears the stored value.
                editor.putString("tenant", tenantJson).apply()
                val loadingTenant = action.tenant!!
                // Resources load on a background scheduler, and load errors are only printed.
                Observable.fromCallable { TenantResources.load(context, loadingTenant) }
                    .applyBackgroundSchedulers()
                    .subscribe(
                        { resources -> TenantResources.apply(resources, tenant, context, dispatch) },
                        { error -> error.printStackTrace() })
            }
            is Action.Initialized -> {
                // When no user is stored, a default one is loaded.
                val user = state.stores.userStore.load() ?: User.createDefault()
                dispatch(Action.LoadUser(user))

                // A missing key yields an empty list. Malformed JSON makes decodeFromString throw,
                // so the loads after it don't run.
                val ticketsJson = state.stores.ticketStore.preferences.getString("ticket_items", null)
                val tickets = if (ticketsJson == null) {
                    null
                } else {
                    val json = createJson()
                    json.decodeFromString<List<Ticket>>(ticketsJson)
                }
                dispatch(Action.SaveTickets(tickets ?: emptyList()))

                val reservationsJson = state.stores.reservationStore.preferences.getString("reservation_items", null)
                val reservations = if (reservationsJson == null) {
                    null
                } else {
                    val json = createJson()
                    json.decodeFromString<List<ReservationOrder>>(reservationsJson)
                }
                dispatch(Action.LoadReservationOrders(reservations ?: emptyList()))

                val passesJson = state.stores.passStore.preferences.getString("pass_items", null)
                val passes = if (passesJson == null) {
                    null
                } else {
                    val json = createJson()
                    json.decodeFromString<List<Pass>>(passesJson)
                }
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

                // fetch starts only after restore completes, and restore errors skip the fetch.
                Completable.fromAction { TenantResources.restore(state, context, dispatch) }
                    .applyCompletableSchedulers()
                    .subscribe(
                        { TenantResources.fetch(dispatch, state, context, emit, action) },
                        { error -> error.printStackTrace() })
            }
            is Action.LoadStrings -> emit(Effect.ThemeUpdated)
            is Action.LoadColors -> emit(Effect.ThemeUpdated)
            is Action.LoadDrawables -> emit(Effect.ThemeUpdated)
            is Action.LoadHome -> emit(Effect.HomeUpdated)
            is Action.LoadInformation -> emit(Effect.InformationUpdated)
            is Action.LoadHelp -> emit(Effect.HelpUpdated)
            is Action.LoadMerches -> {
                emit(Effect.HomeUpdated)
                emit(Effect.MerchesUpdated)
            }
            is Action.LoadMedia -> emit(Effect.HomeUpdated)
            is Action.LoadTimetable -> {
                emit(Effect.TimetableUpdated)
                scheduleTimetableReminders(state, context, state.timetable, state.myTimetableReminderEnabled)
            }
            is Action.LoadMap -> emit(Effect.MapUpdated)
            is Action.LoadNotifications -> emit(Effect.NotificationsUpdated)
            is Action.LoadNotices -> {
                emit(Effect.HomeUpdated)
                emit(Effect.NoticesUpdated)
            }
            is Action.LoadCongestions -> {
                emit(Effect.HomeUpdated)
                emit(Effect.CongestionsUpdated)
            }
            is Action.LoadQuestionnaires -> emit(Effect.QuestionnairesUpdated)
            is Action.LoadReservationOrders -> {
                state.stores.reservationStore.save(action.orders)
                emit(Effect.ReservationOrdersUpdated)
            }
            is Action.ViewReservation -> emit(Effect.ShowReservation(null))
            is Action.LoadPasses -> {
                // This saves state.passes, not action.passes, so it persists the list that reduce
                // has already stored. The same holds for tickets, carts and merch orders below.
                state.stores.passStore.save(state.passes)
                emit(Effect.PassesUpdated)
            }
            is Action.LoadTickets -> {
                state.stores.ticketStore.save(state.tickets)
                emit(Effect.TicketsUpdated)
            }
            is Action.UpdatePass -> {
                state.stores.passStore.save(state.passes)
                emit(Effect.PassUpdated)
            }
            is Action.AddPass -> {
                state.stores.passStore.save(state.passes)
                emit(Effect.PassAdded)
            }
            is Action.LoadRecommendedArtists -> emit(Effect.RecommendedArtistsUpdated)
            is Action.CompleteWalkthrough -> {
                defaultPreferences(context).edit().putBoolean("is_walkthrough_completed", true).apply()
                emit(Effect.WalkthroughCompleted)
            }
            is Action.BannerTapped -> emit(Effect.OpenBanner(action.banner))
            is Action.Ready -> emit(Effect.MyTimetableUpdating)
            is Action.Logout -> {
                val user = state.user
                // With a stored token and a non-empty id, nothing is emitted, so neither SignedIn
                // nor UserUpdated is dispatched. Otherwise a fresh UUID signs the user up.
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
                            api.userService.signUp(params, api.clientId)
                                .map { response -> response.toUser(uuid) }
                        }
                    }
                // doAfterNext runs only after a successful next, so UserUpdated follows SignedIn.
                // A failure emits UserFailed without resetting userUpdateState.
                observable.applySchedulers()
                    .doAfterNext { dispatch(Action.UserUpdated) }
                    .subscribe(
                        { signedUpUser -> dispatch(Action.SignedIn(signedUpUser)) },
                        { error -> emit(Effect.UserFailed(error)) })
            }
            is Action.ModifyUser -> {
                // Analytics properties are set only for non-null values. Coordinates are sent as
                // strings.
                state.stores.userStore.save(state.user)
                val user = state.user
                val analytics = FirebaseAnalytics.getInstance(context)
                if (user.id.isNotEmpty()) {
                    analytics.setUserId(user.id)
                }
                user.age?.let { analytics.setUserProperty("age", it) }
                user.area?.let { analytics.setUserProperty("area", it) }
                user.gender?.let { analytics.setUserProperty("gender", it) }
                user.country?.let { analytics.setUserProperty("country", it) }
                user.location?.latitude?.let { analytics.setUserProperty("lat", it.toString()) }
                user.location?.longitude?.let { analytics.setUserProperty("lng", it.toString()) }
                state.sharedPreferences.setUserModifiedAt(Date().time)
                emit(Effect.UserModified)
            }
            is Action.UpdateUser -> {
                val user = state.user
                val api = state.api
                val observable: Observable<APIResource<APIResourceData<UserAttributes, UserRelationships>, List<APIResourceData<UserProperty, Nothing>>, Nothing>> =
                    if (api == null) {
                        Observable.error(Exception("FespliApi isn't initialized"))
                    } else {
                        // The update needs a numeric id. An empty or non-numeric id fails without
                        // calling the API.
                        val userId = user.id.toIntOrNull()
                        if (userId == null) {
                            Observable.error(Exception("User id doesn't exist"))
                        } else {
                            val fcmToken = state.stores.userStore.fcmToken(context)
                            api.userService.updateUser(userId, UserUpdateParams(
                                user.gender,
                                user.age,
                                user.country,
                                user.area,
                                user.location?.latitude,
                                user.location?.longitude,
                                user.properties,
                                fcmToken))
                        }
                    }
                // On success the user as it was when this action was handled is saved again, not
                // the server response.
                observable.applySchedulers()
                    .doAfterNext { dispatch(Action.UserUpdated) }
                    .subscribe(
                        { state.stores.userStore.save(state.user) },
                        { error -> error.printStackTrace() })
            }
            is Action.UpdateProfile -> {
                state.stores.userStore.save(state.user)
                emit(Effect.UserProfileUpdated)
            }
            is Action.FetchUser -> {
                val user = state.user
                val api = state.api
                val observable: Observable<APIResource<APIResourceData<UserAttributes, UserRelationships>, List<APIResourceData<UserProperty, Nothing>>, Nothing>> =
                    if (api == null) {
                        Observable.error(Exception("FespliApi isn't initialized"))
                    } else {
                        api.userService.getUser(user.id)
                    }
                observable.applySchedulers()
                    .subscribe(
                        { response -> dispatch(Action.UserFetched(response.toUser())) },
                        { error -> error.printStackTrace() })
            }
            is Action.SignedIn -> {
                state.stores.userStore.save(state.user)
                emit(Effect.SignedIn)
            }
            is Action.UserFetched -> {
                state.stores.userStore.save(action.user)
                emit(Effect.UserFetched)
            }
            is Action.SignedOut -> {
                state.stores.userStore.save(action.user)
                state.stores.cartStore.save(emptyList())
                state.sharedPreferences.clearUserModifiedAt()
                emit(Effect.SignedOut)
            }
            is Action.FailUser -> emit(Effect.UserFailed(action.error))
            is Action.ResetUser -> {
                state.stores.userStore.save(state.user)
                state.stores.cartStore.save(emptyList())
                state.sharedPreferences.clearUserModifiedAt()
                emit(Effect.UserReset)
                // ResetUser has just set the id to "", so this Logout always takes the sign-up
                // path.
                dispatch(Action.Logout)
            }
            is Action.EnableNewsNotification, is Action.DisableNewsNotification -> {
                // This writes the flag reduce has just set, so the stored value matches state.
                state.sharedPreferences.edit()
                    .putBoolean("is_news_notification_enabled", state.newsNotificationEnabled).apply()
                NotificationTopics.setNewsNotificationEnabled(state.newsNotificationEnabled)
            }
            is Action.EnableMyTimetableReminder, is Action.DisableMyTimetableReminder -> {
                state.sharedPreferences.edit()
                    .putBoolean("is_my_timetable_reminder_enabled", state.myTimetableReminderEnabled).apply()
                scheduleTimetableReminders(state, context, state.timetable, state.myTimetableReminderEnabled)
            }
            is Action.CheckTimetableCoach -> {
                // The coach shows until CompleteTimetableCoach stores the flag.
                if (!state.sharedPreferences.getBoolean("is_coached_on_timetable", false)) {
                    emit(Effect.Timetable(TimetableEffect.ShowCoach))
                }
            }
            is Action.CompleteTimetableCoach -> {
                state.sharedPreferences.edit().putBoolean("is_coached_on_timetable", true).apply()
            }
            is Action.ChangeLocation -> {
                val storedUser = state.stores.userStore.load()
                // The user is saved and marked modified only when the location differs from the
                // stored one. Repeated identical locations write nothing.
                if (state.user.location != storedUser?.location) {
                    state.stores.userStore.save(state.user)
                    state.sharedPreferences.setUserModifiedAt(Date().time)
                    emit(Effect.LocationChanged(action.location))
                }
            }
            is Action.UpdateFcmToken -> {
                val currentToken = state.stores.userStore.fcmToken(context)
                // This is skipped when the token hasn't changed, so it doesn't mark the user
                // modified again.
                if (currentToken != action.token) {
                    defaultPreferences(context).edit().putString("fcm_token", action.token).apply()
                    state.sharedPreferences.setUserModifiedAt(Date().time)
                    emit(Effect.UserModified)
                }
            }
            is Action.ReceiveNotification -> dispatch(Action.LoadNotifications(state.notifications))
            is Action.Open -> emit(Effect.Open(action.screen))
            is Action.Reset -> {
                state.sharedPreferences.edit().putLong("notification_last_checked_at", Date().time).apply()
                emit(Effect.NotificationsChecked)
            }
            is Action.RequestAppleMusicToken -> {
                val api = state.api
                val observable: Observable<AppleMusicToken> = if (api == null) {
                    Observable.error(Exception("FespliApi isn't initialized"))
                } else {
                    api.appleMusicService.getUserToken(AppleMusicUserTokenParams(action.developerToken))
                }
                observable.applySchedulers()
                    .subscribe(
                        { token -> emit(Effect.AppleMusicAuthorized(token)) },
                        { error -> emit(Effect.AppleMusicFailed(error)) })
            }
            is Action.FailSwapSpotifyCode -> emit(Effect.SpotifySwapFailed(action.error))
            is Action.ReceiveSpotifyAccessToken -> {
                // This token is built from the access token alone; the remaining fields come only
                // from a swap or refresh.
                val token = SpotifyToken(action.accessToken, "token", "", action.expiresIn, null, null)
                dispatch(Action.SetSpotifyToken(token))
            }
            is Action.SwapSpotifyCode -> {
                val api = state.api
                val observable: Observable<SpotifyToken> = if (api == null) {
                    Observable.error(Exception("FespliApi isn't initialized"))
                } else {
                    api.spotifyService.swap(SpotifyTokenSwapParams(action.code))
                }
                observable.applySchedulers()
                    .subscribe(
                        { token -> dispatch(Action.SetSpotifyToken(token)) },
                        { error -> emit(Effect.SpotifySwapFailed(error)) })
            }
            is Action.RefreshSpotifyToken -> {
                val api = state.api
                val observable: Observable<SpotifyToken> = if (api == null) {
                    Observable.error(Exception("FespliApi isn't initialized"))
                } else {
                    api.spotifyService.refresh(SpotifyTokenRefreshParams(action.refreshToken))
                }
                observable.applySchedulers()
                    .subscribe(
                        { token -> dispatch(Action.SetSpotifyToken(token)) },
                        { error -> emit(Effect.SpotifyRefreshFailed(error)) })
            }
            is Action.FailRefreshSpotifyToken -> emit(Effect.SpotifyRefreshFailed(action.error))
            is Action.SetSpotifyToken -> emit(Effect.SpotifyTokenUpdated(action.token))
            is Action.FailAppleMusic -> emit(Effect.AppleMusicFailed(action.error))
            is Action.ConnectTwitter -> {
                state.stores.userStore.saveTwitterToken(action.token)
                emit(Effect.TwitterConnected(action.token))
            }
            is Action.FailConnectTwitter -> emit(Effect.TwitterConnectFailed(action.error))
            is Action.AuthorizeTwitter -> emit(Effect.AuthorizeTwitter(action.token))
            is Action.FailDisconnectTwitter -> emit(Effect.TwitterDisconnectFailed(action.error))
            is Action.DisconnectTwitter -> {
                state.stores.userStore.saveTwitterToken(null)
                emit(Effect.TwitterDisconnected)
            }
            is Action.Cache -> cacheReducer.handle(
                action.cacheAction,
                { getState().reservation },
                { cacheAction -> dispatch(Action.Cache(cacheAction)) },
                { cacheEffect -> emit(Effect.Cache(cacheEffect)) })
            is Action.Store -> storeReducer.handle(
                action.storeAction,
                { getState().userList },
                { storeAction -> dispatch(Action.Store(storeAction)) },
                { storeEffect -> emit(Effect.Store(storeEffect)) })
            is Action.SaveTickets -> {
                state.stores.ticketStore.save(action.tickets)
                emit(Effect.TicketsSaved)
            }
            is Action.Refresh -> emit(Effect.Refresh)
            is Action.ShowTicket -> emit(Effect.ShowTicket(action.ticket))
            is Action.ShowParty -> emit(Effect.ShowParty(action.party))
            is Action.AddCart -> {
                state.stores.cartStore.save(state.carts)
                emit(Effect.CartAdded(action.cart))
            }
            is Action.UpdateMerchOrder -> {
                state.stores.merchOrderStore.save(state.merchOrders)
                emit(Effect.MerchOrderUpdated(action.order))
            }
            is Action.LoadMerchOrders -> {
                state.stores.merchOrderStore.save(state.merchOrders)
                emit(Effect.MerchOrdersUpdated)
            }
            is Action.ShowQuestionnaires -> emit(Effect.ShowQuestionnaires)
            is Action.ShowPasses -> emit(Effect.ShowPasses)
            is Action.RetrieveRemoteResource -> emit(Effect.RetrieveRemoteResource(action.resourceType))
        }

        // These run for every action after the cases above, including actions already handled
        // there. Each sub-reducer reads a fresh slice through getState.
        lineupReducer.handle(action, { getState().lineup }, dispatch, { lineupEffect -> emit(Effect.Lineup(lineupEffect)) })
        timetableReducer.handle(action, { getState().timetable }, dispatch, { timetableEffect -> emit(Effect.Timetable(timetableEffect)) })
        mapReducer.handle(action, { getState().map }, dispatch, { mapEffect -> emit(Effect.Map(mapEffect)) })
    }

    /**
     * Only createdAt strictly after the date counts; equal timestamps are treated as read.
     */
    fun countNewNotifications(state: AppState, date: Date) : Int {
        return state.notifications.count { notification -> notification.createdAt.after(date) }
    }

    fun updateTimetableItem(state: AppState, id: Int, isLiked: Boolean) {
        // Without a database nothing is written. The write runs on the io scheduler without
        // waiting.
        val db = state.database ?: return
        Completable.fromAction { db.timetableItemDao().updateLiked(id, isLiked) }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * This cancels the previous reminder alarms, then registers one per liked item still ahead,
     * and records their ids.
     */
    fun scheduleTimetableReminders(state: AppState, context: Context, timetable: TimetableState, enabled: Boolean) {
        val likedItems =  if (enabled) {
            // 過去のときは払い出さない
            timetable.festivalDates.flatMap{ festivalDate -> festivalDate.stages
                .flatMap { stage -> stage.items.filter { item -> item.isLiked } } }
                .filter { item ->
                    val minutes = (context.applicationContext as? FespliApplication)?.reminderMinutes ?: 15
                    // An item is kept only while its notify time is still ahead. For example, a
                    // 18:00 start with 15 minutes keeps it until 17:45, and a 17:46 call drops it.
                    // Items without startAt are never scheduled.
                    item.startAt != null &&
                        (now() - (
                            (item.startAt.time - minutes * 60 * 1000)
                        )) <= 0
                }
        } else {
            listOf()
        }
        val sharedPreferences = state.sharedPreferences
        Log.d("Register my timetable reminders $likedItems")
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // This holds the ids of alarms registered by the previous call. Every call cancels all of
        // them first, so turning reminders off clears every alarm and stores "[]".
        val oldItemsArrayStr = sharedPreferences.getString("my_timetable_reminder_intent_types", "[]") ?: "[]"
        val oldItems = createJson().decodeFromString<List<Int>>(oldItemsArrayStr)
        // Each stored id has to rebuild the PendingIntent that was registered for it. Only the id
        // is varied here, and the text is left empty.
        oldItems.forEach{oldItem ->
            val pendingIntent = TimetableItem.createAlarmIntent(context, oldItem, "")
            // Both the PendingIntent and any alarm using it are cancelled.
            pendingIntent.cancel()
            alarmManager.cancel(pendingIntent)
        }
        likedItems.forEach{likedItem ->
            Log.d("Register my timetable reminder ${likedItem.artist.name} at ${likedItem.getNotifyTimeMillis(context)}")
            // AlarmManager.set is inexact on newer Android versions, so a reminder can fire late.
            alarmManager.set(
                AlarmManager.RTC_WAKEUP,
                likedItem.getNotifyTimeMillis(context),
                TimetableItem.createAlarmIntent(
                    context,
                    likedItem.id,
                    String.format(
                        context.getString(R.string.my_timetable_reminder_text),
                        likedItem.artist.name,
                        (context.applicationContext as? FespliApplication)?.reminderMinutes ?: 15))
            )
        }
        // This is written after registering so that the next call can cancel exactly this set. If
        // it were skipped, those alarms could no longer be cancelled.
        val itemsArrayStr = createJson().encodeToString(likedItems.map{ likedItem -> likedItem.id })
        sharedPreferences.edit().putString("my_timetable_reminder_intent_types", itemsArrayStr).apply()
    }
}

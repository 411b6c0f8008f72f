/*
 * Builds the app's starting state and wires its background work when the process starts. It
 * creates an empty AppState and a store around it with a StateReducer, and decodes the bundled
 * tenant JSON. It then builds the walkthrough, reservation, session and admission helpers, all
 * sharing that store. Periodic updaters are started with intervals in milliseconds, and
 * side-effect handlers such as SyncEffects, UserUpdater, FcmTopics, the questionnaire submitter
 * and TwitterConnectHandler are subscribed to the same store, each after its old subscription and
 * timer are cleared. Last, a StartupRunnable is posted to the main thread with the resolved
 * tenant, and the Firebase messaging token is requested asynchronously.
 */
package fm.radiocrazy

import app.admission.AdmissionCompletionHelper
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import app.network.createJson
import applemusic.AppleMusicPlaylistMaker
import app.reservation.ReservationContent
import app.reservation.ReservationNavigator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.solbevia.fespli.FespliApplication
import com.solbevia.fespli.model.AdmissionTarget
import com.solbevia.fespli.model.Colors
import com.solbevia.fespli.model.Drawables
import com.solbevia.fespli.model.Home
import com.solbevia.fespli.model.Introduction
import com.solbevia.fespli.model.IntroductionItem
import com.solbevia.fespli.model.LocalizableStrings
import com.solbevia.fespli.model.Menu2
import com.solbevia.fespli.model.Tenant
import com.solbevia.fespli.model.UpdateState
import com.solbevia.fespli.model.User
import com.solbevia.fespli.model.Walkthrough
import com.solbevia.fespli.model.WalkthroughImageType
import com.solbevia.fespli.model.WalkthroughPage
import com.solbevia.fespli.reservation.TicketCardinality
import com.solbevia.fespli.reservation.TicketRegistrationAuthType
import com.solbevia.fespli.service.AppVersionChecker
import com.solbevia.fespli.service.CartUpdater
import com.solbevia.fespli.service.ColorUpdater
import com.solbevia.fespli.service.CongestionsUpdater
import com.solbevia.fespli.service.DrawableUpdater
import com.solbevia.fespli.service.FespliFirebaseMessagingService
import com.solbevia.fespli.service.HelpUpdater
import com.solbevia.fespli.service.HomeUpdater
import com.solbevia.fespli.service.InformationUpdater
import com.solbevia.fespli.service.LocalizableStringUpdater
import com.solbevia.fespli.service.MapUpdater
import com.solbevia.fespli.service.MediaUpdater
import com.solbevia.fespli.service.MerchOrderUpdater
import com.solbevia.fespli.service.MerchesUpdater
import com.solbevia.fespli.service.NoticeUpdater
import com.solbevia.fespli.service.NotificationsUpdater
import com.solbevia.fespli.service.PassUpdater
import com.solbevia.fespli.service.QuestionnaireSubmitter
import com.solbevia.fespli.service.QuestionnaireUpdater
import com.solbevia.fespli.service.RemoteResourceState
import com.solbevia.fespli.service.RemoteResourceType
import com.solbevia.fespli.service.ReservationOrderUpdater
import com.solbevia.fespli.service.TicketUpdater
import com.solbevia.fespli.service.TimetableUpdater
import com.solbevia.fespli.service.UserUpdater
import app.main.PresenterWithWeakView
import core.Logger
import core.getStageColors
import core.preferences
import app.storage.StoreRegistry
import app.festival.HelpState
import app.festival.InformationState
import feature.LineupFilter
import app.festival.LineupRepository
import app.festival.MapState
import app.festival.SpotSelection
import app.festival.TimetableState
import java.lang.ref.WeakReference
import java.util.Timer
import app.main.AppLog
import app.action.StateReducer
import session.SessionChecker
import spotify.SpotifyPlaylistMaker
import startup.StartupRunnable
import startup.TokenCompleteListener
import app.action.AppState
import app.action.ReservationState
import app.action.UserListState
import theme.StageColors
import app.sideeffects.FcmTopics
import updater.FcmTopicsListener
import app.sideeffects.SyncEffects
import updater.SyncEffectsListener
import app.sideeffects.TwitterConnectHandler
import updater.TwitterConnectListener
import updater.UpdaterServiceListener
import updater.UpdaterServiceTask
import updater.UserUpdaterListener
import app.parcel.AppHelpers

/**
 * Declares no state of its own; onCreate assigns properties such as tenants, walkthrough,
 * reservationNavigator and appStore that are defined outside this class.
 */
class Application : FespliApplication() {

    /**
     * Order matters: the store must exist before any helper or updater receives it, and
     * StartupRunnable is posted near the end so every updater and listener below is already
     * attached when it runs.
     */
    override fun onCreate() {
        super.onCreate()

        // Turns Crashlytics collection on explicitly at startup rather than relying on a default.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        isReady = true
        booThreshold = 20

        // getStageColors can return null; in that case StageColors.current keeps whatever value it
        // already had.
        applicationContext.getStageColors("orange")?.let {
            StageColors.current = it
        }

        // Arguments are positional and must follow AppState's constructor order. Collections start
        // empty, the user is User.empty(), the menu is HOME, and each remote resource type listed
        // in the map starts as WAITING.
        val initialState = AppState(
            WeakReference(null),
            Tenant.defaultTenant,
            null,
            null,
            preferences(),
            StoreRegistry("", preferences()),
            Menu2.HOME,
            LocalizableStrings("", emptyList()),
            Colors(HashMap()),
            Drawables(HashMap()),
            User.empty(),
            UserListState(null, HashMap(), HashMap(), HashMap()),
            emptyList(),
            emptyList(),
            emptyList(),
            emptyList(),
            emptyList(),
            emptyList(),
            emptyList(),
            Home.empty(),
            InformationState(emptyList(), emptyList()),
            HelpState(emptyList(), emptyList()),
            LineupRepository(LineupFilter(), ArrayList()),
            TimetableState(ArrayList()),
            MapState(null, SpotSelection.NoSelection, null, null, ArrayList(), ArrayList(), ArrayList(), ArrayList()),
            ReservationState(null, HashMap(), ReservationState.FetchPhase.WAITING, null),
            emptyList(),
            emptyList(),
            emptyList(),
            emptyList(),
            emptyList(),
            hashMapOf(
                RemoteResourceType.STRING to RemoteResourceState.WAITING,
                RemoteResourceType.COLOR to RemoteResourceState.WAITING,
                RemoteResourceType.DRAWABLE to RemoteResourceState.WAITING,
                RemoteResourceType.APP to RemoteResourceState.WAITING,
                RemoteResourceType.TIMETABLE to RemoteResourceState.WAITING,
                RemoteResourceType.MAP to RemoteResourceState.WAITING,
                RemoteResourceType.HOME to RemoteResourceState.WAITING,
                RemoteResourceType.MERCH to RemoteResourceState.WAITING,
                RemoteResourceType.MEDIA to RemoteResourceState.WAITING,
                RemoteResourceType.INFORMATION to RemoteResourceState.WAITING,
                RemoteResourceType.HELP to RemoteResourceState.WAITING,
                RemoteResourceType.NOTIFICATION to RemoteResourceState.WAITING,
                RemoteResourceType.NOTICE to RemoteResourceState.WAITING,
                RemoteResourceType.CONGESTION to RemoteResourceState.WAITING,
                RemoteResourceType.QUESTIONNAIRE to RemoteResourceState.WAITING,
                RemoteResourceType.CART to RemoteResourceState.WAITING,
                RemoteResourceType.MERCH_ORDER to RemoteResourceState.WAITING,
                RemoteResourceType.RESERVATION_ORDER to RemoteResourceState.WAITING,
                RemoteResourceType.TICKET to RemoteResourceState.WAITING,
                RemoteResourceType.PASS to RemoteResourceState.WAITING,
            ),
            0,
            UpdateState.WAIT,
            UpdateState.WAIT,
            true,
            true,
            null,
            null,
        )
        // The single store that every helper, updater and listener below receives, so they all
        // share this one state.
        val store = PresenterWithWeakView(initialState, StateReducer())

        // A fresh list replaces any earlier tenants before the bundled one is added.
        tenants = ArrayList()

        // Tenant definition bundled for the current app environment
        val rawId = if ("production" == "development") {
            R.raw.radiocrazy_2021_development
        } else {
            R.raw.radiocrazy_2021_production
        }
        // The selected raw resource is read fully as text, with use closing the stream even if
        // reading fails, then decoded with Tenant.serializer(); malformed JSON throws out of
        // onCreate rather than being skipped.
        tenants.addAll(
            arrayListOf(rawId).map { r ->
                val json = resources.openRawResource(r).bufferedReader().use { it.readText() }
                createJson().decodeFromString(Tenant.serializer(), json)
            }
        )

        // Four walkthrough pages keyed by name; the first three use SCREENSHOT images and the last
        // uses IMAGE.
        walkthrough = Walkthrough(
            arrayListOf(
                WalkthroughPage("admission", WalkthroughImageType.SCREENSHOT),
                WalkthroughPage("reservation", WalkthroughImageType.SCREENSHOT),
                WalkthroughPage("notification", WalkthroughImageType.SCREENSHOT),
                WalkthroughPage("last", WalkthroughImageType.IMAGE)
            )
        )

        // Ticket registration uses CODE authentication and MULTIPLE cardinality, the same pair
        // given to the admission helper below.
        reservationNavigator = ReservationNavigator(
            store,
            ReservationContent.Description(
                listOf("ticket", "party", "lottery", "smartlane")
            ),
            TicketRegistrationAuthType.CODE,
            TicketCardinality.MULTIPLE,
            true,
            true,
            false,
        )

        // Built on the same store; because it is non-null, the merch order and cart updaters
        // further down are started.
        sessionChecker = SessionChecker(store)

        admissionHelper = AdmissionCompletionHelper(
            store,
            AdmissionTarget.TICKET,
            TicketRegistrationAuthType.CODE,
            TicketCardinality.MULTIPLE,
            Introduction(
                "admission_introduction_title",
                null,
                listOf("ticket", "personal_info", "vaccination", "medical")
                    .map {
                        // Each key fills three string keys; for example "ticket" gives
                        // "introduction_ticket", "admission_introduction_ticket_title" and
                        // "admission_introduction_ticket_message".
                        IntroductionItem(
                            "introduction_$it",
                            "admission_introduction_${it}_title",
                            "admission_introduction_${it}_message",
                        )
                    },
                "admission_introduction_next"
            )
        )

        // Installed before the updaters start, so any logging through Logger from the code below
        // goes to AppLog.
        Logger.instance = AppLog()

        // Picks the tenant handed to StartupRunnable: the first bundled tenant, otherwise one
        // loaded from preferences, otherwise tenants.first(), which throws NoSuchElementException
        // if the list is empty at that point.
        val tenant = tenants.firstOrNull()
            ?: AppHelpers.loadTenant(preferences())
            ?: tenants.first()

        // Exposes the same store through appStore before any updater starts.
        appStore = store

        // Both playlist makers get the application context, which lives as long as the process,
        // rather than an activity context.
        SpotifyPlaylistMaker.instance = SpotifyPlaylistMaker(applicationContext)
        AppleMusicPlaylistMaker.instance = AppleMusicPlaylistMaker(applicationContext)

        // Notification channels exist only from API 26 (O), so older devices skip this block.
        // Three channels are created, with ids all, news and my_timetable_reminder and names taken
        // from string resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val context = applicationContext
            FespliFirebaseMessagingService.createNotificationChannel(
                context,
                "all",
                context.getString(R.string.channel_all),
            )
            FespliFirebaseMessagingService.createNotificationChannel(
                context,
                "news",
                context.getString(R.string.channel_news),
            )
            FespliFirebaseMessagingService.createNotificationChannel(
                context,
                "my_timetable_reminder",
                context.getString(R.string.channel_my_timetable_reminder),
            )
        }

        // Intervals are in milliseconds: 1 * 60 * 60 * 1000L is 3,600,000 ms (one hour), three
        // hours is 10,800,000 ms, and 10 * 60 * 1000L is 600,000 ms.
        AppVersionChecker.start(store, 1 * 60 * 60 * 1000L)

        LocalizableStringUpdater.start(store, 3 * 60 * 60 * 1000L)

        ColorUpdater.start(store, 3 * 60 * 60 * 1000L)

        DrawableUpdater.start(store, 3 * 60 * 60 * 1000L)

        HomeUpdater.start(store, 1 * 60 * 60 * 1000L)

        // One hour plus 30 minutes: 3,600,000 + 1,800,000 = 5,400,000 ms, the same interval the
        // help updater uses.
        InformationUpdater.start(store, 1 * 60 * 60 * 1000L + 30 * 60 * 1000L)

        HelpUpdater.start(store, 1 * 60 * 60 * 1000L + 30 * 60 * 1000L)

        MerchesUpdater.start(store, 2 * 60 * 60 * 1000L)

        NoticeUpdater.start(store, 10 * 60 * 1000L)

        CongestionsUpdater.start(store, 10 * 60 * 1000L)

        MediaUpdater.start(store, 2 * 60 * 60 * 1000L)

        TimetableUpdater.start(store, 10 * 60 * 1000L)

        // SyncEffects is wired by hand. Its store and an interval of 0L are set, any earlier timer
        // is cancelled and purged, and any earlier subscription is dropped before a new
        // SyncEffectsListener is subscribed, so only one listener stays attached.
        SyncEffects.store = store
        SyncEffects.interval = 0L
        SyncEffects.timer?.cancel()
        SyncEffects.timer?.purge()
        SyncEffects.timer = null
        SyncEffects.subscription?.unsubscribe()
        SyncEffects.subscription = null
        SyncEffects.subscription = store.subscribe(SyncEffectsListener(SyncEffects))

        MapUpdater.start(store, 10 * 60 * 1000L)

        // reservationNavigator is assigned above, so this block runs; the reservation order, pass
        // and ticket updaters start only when a navigator is present.
        reservationNavigator?.let {
            ResourceOrderStart@ run {
                ReservationOrderUpdater.start(store, 1 * 60 * 60 * 1000L)
            }

            PassUpdater.start(store, 60 * 60 * 1000L)

            TicketUpdater.start(store, 1 * 60 * 60 * 1000L)
        }

        // Runs only when sessionChecker is set, as it is above. Both updaters poll every 30
        // minutes, which is 1,800,000 ms.
        sessionChecker?.let {
            MerchOrderUpdater.start(store, 30 * 60 * 1000L)
            CartUpdater.start(store, 30 * 60 * 1000L)
        }

        // Follows the same reset pattern with a 5-minute interval of 300,000 ms; only the
        // subscription is attached here, and no timer is created.
        UserUpdater.store = store
        UserUpdater.interval = 5 * 60 * 1000L
        UserUpdater.timer?.cancel()
        UserUpdater.timer?.purge()
        UserUpdater.timer = null
        UserUpdater.subscription?.unsubscribe()
        UserUpdater.subscription = null
        UserUpdater.subscription = store.subscribe(UserUpdaterListener(UserUpdater))
        // Registering on the process lifecycle gives UserUpdater app-wide start and stop events
        // instead of those of a single activity.
        val processLifecycleOwner = ProcessLifecycleOwner.get()
        processLifecycleOwner.lifecycle.addObserver(UserUpdater)

        NotificationsUpdater.start(store, 30 * 60 * 1000L)

        // FcmTopics gets the environment name and the store, and any earlier subscription is
        // dropped before a new FcmTopicsListener is attached.
        FcmTopics.appEnv = "production"
        FcmTopics.store = store
        FcmTopics.subscription?.unsubscribe()
        FcmTopics.subscription = null
        FcmTopics.subscription = store.subscribe(FcmTopicsListener(FcmTopics))

        // The submitter is a shared instance, so its old timer, subscription and lifecycle
        // registration are cleared first; calling removeObserver before addObserver keeps it
        // registered only once.
        val submitter = QuestionnaireSubmitter.instance
        submitter.store = store
        submitter.timer?.cancel()
        submitter.timer?.purge()
        submitter.timer = null
        submitter.subscription?.unsubscribe()
        submitter.subscription = null
        processLifecycleOwner.lifecycle.removeObserver(submitter)
        submitter.subscription = store.subscribe(UpdaterServiceListener(submitter))
        // The new java.util.Timer runs UpdaterServiceTask at once (delay 0) and then every
        // 3,600,000 ms on the timer's own background thread, not the main thread.
        val submitterTimer = Timer()
        submitter.timer = submitterTimer
        submitterTimer.schedule(UpdaterServiceTask(submitter), 0L, 1 * 60 * 60 * 1000L)
        processLifecycleOwner.lifecycle.addObserver(submitter)

        QuestionnaireUpdater.start(store, 1 * 60 * 60 * 1000L)

        // Needs only the store and a fresh TwitterConnectListener subscription; no timer is
        // involved.
        TwitterConnectHandler.store = store
        TwitterConnectHandler.subscription?.unsubscribe()
        TwitterConnectHandler.subscription = null
        TwitterConnectHandler.subscription = store.subscribe(TwitterConnectListener(TwitterConnectHandler))

        // Posted to the main looper with a 100 ms delay, so StartupRunnable runs after onCreate
        // returns, receiving the store, this application and the resolved tenant.
        Handler(Looper.getMainLooper()).postDelayed(StartupRunnable(store, this, tenant), 100)

        // The token request is asynchronous; TokenCompleteListener is called later with the
        // finished task, whether it succeeded or failed.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(TokenCompleteListener(this))
    }
}

package app.startup

import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import android.app.Activity
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.h0_2
import app.action.Action
import app.action.AppState
import app.action.DispatchingConsumer
import app.action.UserListAction
import app.main.EmitterDialogListener
import app.main.fileExists
import app.main.getAppState
import app.main.getDrawableByName
import app.main.writeTextFile
import app.festival.ArtistSortKey
import app.festival.Customer2
import app.festival.DateFilter
import app.festival.InvitationResultConsumer
import app.festival.PlaylistMakerParameters
import app.festival.StageFilter
import app.festival.TimeSortKey
import app.festival.TimetableSeeder
import app.festival.TimetableKey
import app.network.ApiClient
import app.network.StripeEphemeralKeyProvider
import app.network.createJson
import app.parcel.AppHelpers
import app.party.PartyTicketMapper
import app.playlistmaker.PlaylistIdsMapper
import app.playlistmaker.PlaylistResultMapper
import app.spotify.SpotifyService
import app.storage.StoreRegistry
import app.ticket.PartyInvitationErrorHandler
import app.ticket.PartyInvitationFragment
import app.ticket.PartyRequestMapper
import app.ui.applySchedulers
import com.solbevia.fespli.FespliApplication
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.StripePublishableKey
import com.solbevia.fespli.api.TimetableData
import com.solbevia.fespli.api.TimetableIncludedData
import com.solbevia.fespli.api.UserProfileAttributes
import com.solbevia.fespli.data.AppDatabase
import com.solbevia.fespli.model.Artist
import com.solbevia.fespli.model.FestivalDate
import com.solbevia.fespli.model.GroundOverlay
import com.solbevia.fespli.model.Image
import com.solbevia.fespli.model.Party
import com.solbevia.fespli.model.SpotifyPlaylist
import com.solbevia.fespli.model.Stage
import com.solbevia.fespli.model.Tenant
import com.solbevia.fespli.model.Ticket
import com.solbevia.fespli.model.TargetKind
import com.solbevia.fespli.model.TimetableItem
import com.solbevia.fespli.model.UserListType
import com.solbevia.fespli.model.UserProfile
import com.solbevia.fespli.service.RemoteResourceType
import com.solbevia.fespli.service.TimetableUpdater
import com.stripe.android.CustomerSession
import com.stripe.android.PaymentConfiguration
import com.stripe.android.Stripe
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import fm.radiocrazy.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableOnSubscribe
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.ByteArrayOutputStream
import java.util.Date

/**
 * Callbacks selected by [kind]. Kind 12 seeds storage, migrates preferences and loads the timetable;
 * the other kinds carry their captured values in [first], [second] and [third].
 */
@Suppress("UNCHECKED_CAST")
class StartupTask private constructor(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
) : ObservableOnSubscribe<Any>, Consumer<Any>, Function<Any, Any>, CompletableOnSubscribe {

    override fun subscribe(emitter: CompletableEmitter) {
        val state = first as AppState
        val context = second as Context
        val dispatch = third as (Any) -> Unit
        val stores = state.stores

        // Store bundled resources that are not cached yet.
        val itemStore = stores.itemStore
        // Each bundled resource is copied only when its cache file is missing, so content already
        // stored on the device is never overwritten here.
        if (!context.fileExists(itemStore.fileName("strings.json"))) {
            itemStore.saveLocalizableStrings(context, itemStore.loadLocalizableStrings(context))
        }
        val colorStore = stores.colorStore
        if (!context.fileExists(colorStore.fileName("colors.json"))) {
            colorStore.saveColors(context, colorStore.loadColors(context))
        }
        val drawableStore = stores.drawableStore
        if (!context.fileExists(drawableStore.fileName("drawables.json"))) {
            drawableStore.saveDrawables(context, drawableStore.loadDrawables(context))
        }
        val homeStore = stores.homeStore
        if (!context.fileExists(homeStore.fileName("home.json"))) {
            homeStore.saveHomeItems(context, homeStore.loadHomeItems(context))
        }
        val informationStore = stores.informationStore
        if (!context.fileExists(informationStore.fileName("information.json"))) {
            val (information, categories) = informationStore.loadInformation(context)
            informationStore.saveInformation(context, information, categories)
        }
        val helpStore = stores.helpStore
        if (!context.fileExists(helpStore.fileName("helps.json"))) {
            val (helps, categories) = helpStore.loadHelps(context)
            helpStore.saveHelps(context, helps, categories)
        }
        // The map and congestion stores are called on every start, with no file check at this
        // level.
        stores.mapStore.storeBundled(context)
        val merchesStore = stores.merchesStore
        if (!context.fileExists(merchesStore.fileName("merches.json"))) {
            merchesStore.saveBundled(context, merchesStore.loadBundled(context))
        }
        val notificationStore = stores.notificationStore
        if (!context.fileExists(notificationStore.fileName("notifications.json"))) {
            notificationStore.saveBundled(context, notificationStore.loadBundled(context))
        }
        val noticeStore = stores.noticeStore
        if (!context.fileExists(noticeStore.fileName("notices.json"))) {
            noticeStore.saveBundled(context, noticeStore.loadBundled(context))
        }
        stores.congestionStore.storeBundled(context)
        val questionnaireStore = stores.questionnaireStore
        if (!context.fileExists(questionnaireStore.fileName("questionnaires.json"))) {
            questionnaireStore.saveBundled(context, questionnaireStore.loadBundled(context))
        }
        val mediaStore = stores.mediaStore
        if (!context.fileExists(mediaStore.fileName("media.json"))) {
            mediaStore.saveBundled(context, mediaStore.loadBundled(context))
        }

        // First run initialization.
        val prefs = state.sharedPreferences
        if (!prefs.getBoolean("is_initialized", false)) {
            // The seed runs only when state.database is non-null.
            state.database?.let { database ->
                val text = context.resources.openRawResource(R.raw.timetables).bufferedReader().use { it.readText() }
                val json = createJson()
                val resource = json.decodeFromString<APIResource<List<TimetableData>, List<TimetableIncludedData>, APIResourceMeta>>(text)
                val seeder = TimetableSeeder(resource, context)
                database.assertNotMainThread()
                database.beginTransaction()
                try {
                    database.runInTransaction(seeder)
                    database.setTransactionSuccessful()
                } finally {
                    // endTransaction is in finally, so it runs even if the seed throws.
                    database.endTransaction()
                }
            }
            // This flag is set whether or not a database was present, so a skipped seed is not
            // retried on later starts.
            prefs.edit().putBoolean("is_initialized", true).apply()
            prefs.edit().putBoolean("is_news_notification_enabled", true).apply()
            prefs.edit().putBoolean("is_my_timetable_reminder_enabled", true).apply()
        }

        val prefs2 = state.sharedPreferences

        // Reset up-to-date resources.
        if (AppHelpers.getVersion(prefs2) < 1) {
            // Zeroing both timestamps is what these steps use as a reset of the resource.
            AppHelpers.setResourceUpdatedAt(prefs2, RemoteResourceType.HOME, 0L)
            AppHelpers.setResourceModifiedAt(prefs2, RemoteResourceType.HOME, 0L)
        }
        // Reset up-to-date resources.
        if (AppHelpers.getVersion(prefs2) < 2) {
            AppHelpers.setResourceUpdatedAt(prefs2, RemoteResourceType.TIMETABLE, 0L)
            AppHelpers.setResourceModifiedAt(prefs2, RemoteResourceType.TIMETABLE, 0L)
        }
        // Reset ground overlays.
        if (AppHelpers.getVersion(prefs2) < 3) {
            val json = createJson()
            context.writeTextFile("ground_overlays.json", json.encodeToString<List<GroundOverlay>>(emptyList()))
            AppHelpers.setResourceUpdatedAt(prefs2, RemoteResourceType.MAP, 0L)
            AppHelpers.setResourceModifiedAt(prefs2, RemoteResourceType.MAP, 0L)
        }
        // Add MapData.
        if (AppHelpers.getVersion(prefs2) < 4) {
            // This reads the stores through context.getAppState(), not through state. If that
            // returns null, the map data step is skipped, yet the version still advances.
            context.getAppState()?.state?.stores?.mapStore?.let { it.saveMapData(context, it.loadMapData(context)) }
            AppHelpers.setResourceUpdatedAt(prefs2, RemoteResourceType.MAP, 0L)
            AppHelpers.setResourceModifiedAt(prefs2, RemoteResourceType.MAP, 0L)
        }
        // Reset up-to-date timetable.
        if (AppHelpers.getVersion(prefs2) < 5) {
            // Only the updated time is cleared here; the modified time is kept.
            AppHelpers.setResourceUpdatedAt(prefs2, RemoteResourceType.TIMETABLE, 0L)
        }
        // Reset up-to-date resources.
        if (AppHelpers.getVersion(prefs2) < 6) {
            AppHelpers.setResourceUpdatedAt(prefs2, RemoteResourceType.HOME, 0L)
            AppHelpers.setResourceModifiedAt(prefs2, RemoteResourceType.HOME, 0L)
        }
        // Reset up-to-date resources.
        if (AppHelpers.getVersion(prefs2) < 7) {
            AppHelpers.setResourceUpdatedAt(prefs2, RemoteResourceType.CONGESTION, 0L)
            AppHelpers.setResourceModifiedAt(prefs2, RemoteResourceType.CONGESTION, 0L)
            // The old file is deleted before storeBundled runs, so the bundled copy is written
            // after the file is gone.
            context.getAppState()?.state?.stores?.congestionStore?.let { context.deleteFile(it.fileName("congestions.json")) }
            context.getAppState()?.state?.stores?.congestionStore?.let { it.storeBundled(context) }
        }
        // Reset up-to-date resources.
        if (AppHelpers.getVersion(prefs2) < 8) {
            AppHelpers.setResourceUpdatedAt(prefs2, RemoteResourceType.MAP, 0L)
            AppHelpers.setResourceModifiedAt(prefs2, RemoteResourceType.MAP, 0L)
            context.getAppState()?.state?.stores?.mapStore?.let { context.deleteFile(it.fileName("map.json")) }
            context.getAppState()?.state?.stores?.mapStore?.let { it.storeBundled(context) }
        }
        // Reset up-to-date resources.
        if (AppHelpers.getVersion(prefs2) < 9) {
            AppHelpers.setResourceUpdatedAt(prefs2, RemoteResourceType.MAP, 0L)
            AppHelpers.setResourceModifiedAt(prefs2, RemoteResourceType.MAP, 0L)
            context.getAppState()?.state?.stores?.mapStore?.let { context.deleteFile(it.fileName("map.json")) }
            context.getAppState()?.state?.stores?.mapStore?.let { it.storeBundled(context) }
        }
        // Start checking notifications from now on.
        if (AppHelpers.getVersion(prefs2) < 10) {
            prefs2.edit().putLong("notification_last_checked_at", Date().time).apply()
        }
        // Reset up-to-date resources.
        if (AppHelpers.getVersion(prefs2) < 11) {
            AppHelpers.setResourceUpdatedAt(prefs2, RemoteResourceType.QUESTIONNAIRE, 0L)
            AppHelpers.setResourceModifiedAt(prefs2, RemoteResourceType.QUESTIONNAIRE, 0L)
            context.getAppState()?.state?.stores?.questionnaireStore?.let { context.deleteFile(it.fileName("questionnaires.json")) }
        }
        // The version is written only after every step has run. If the process dies earlier, all
        // steps whose version is below 11 run again on the next start. A new step needs its own `<
        // 12` block, and this value must be raised to match.
        prefs2.edit().putInt("version", 11).apply()

        AndroidSchedulers.mainThread().scheduleDirect(u.g_2(dispatch, state, context))

        val lineupSectionedBy = state.tenant.lineupSectionedBy
        // The emitter below completes right after this subscription, without waiting for the
        // lineup load. Results reach dispatch through DispatchingConsumer.
        TimetableUpdater.loadSectionedLineup(state, lineupSectionedBy, context).applySchedulers()
            .subscribe(DispatchingConsumer(dispatch, 10))
        emitter.onComplete()
    }

    override fun apply(o1: Any): Any {
        return when (kind) {
            10 -> {
                val viewModel = first as h0_2
                val parameters = second as PlaylistMakerParameters
                val context = third as Context
                val (playlist, ids) = o1 as Pair<SpotifyPlaylist, ArrayList<*>>
                var bytes: ByteArray? = null
                val image: Image? = parameters.image
                if (image != null) {
                    // Ordinal 0 names a drawable resource. Ordinal 1 adds no image. A missing
                    // drawable also leaves bytes null, which falls through to a plain playlist
                    // fetch.
                    when (image.type.ordinal) {
                        0 -> {
                            val drawable = context.getDrawableByName(image.name)
                            if (drawable != null) {
                                val bitmap: Bitmap = drawable.toBitmap()
                                val out = ByteArrayOutputStream()
                                // The drawable is sent as a JPEG at quality 75, then
                                // Base64-encoded without padding or line breaks.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out)
                                bytes = Base64.encode(out.toByteArray(), Base64.NO_PADDING or Base64.NO_WRAP or Base64.NO_CLOSE)
                            }
                        }
                        1 -> {
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                // With an image, the cover is uploaded. Without one, the playlist is fetched
                // again. Either result then goes through PlaylistIdsMapper with ids.
                val playlistSingle = if (bytes != null) {
                    val body = RequestBody.create(MediaType.parse("image/jpeg"), bytes)
                    val upload = (viewModel.d as SpotifyService).playlistApi.uploadCoverImage(playlist.id, body)
                    upload.map(PlaylistResultMapper(playlist, 0))
                } else {
                    val fetch = (viewModel.d as SpotifyService).playlistApi.getPlaylist(playlist.id)
                    fetch.map(PlaylistResultMapper(playlist, 1))
                }
                playlistSingle.map(PlaylistIdsMapper(ids, 1))
            }
            else -> {
                val application = first as FespliApplication
                val api = second as ApiClient
                val customer = third as Customer2
                val key = o1 as StripePublishableKey
                // PaymentConfiguration is set up before the customer session and the Stripe
                // instance, which are built with the same key and account. The Stripe instance is
                // the result.
                PaymentConfiguration.init(application.applicationContext, key.publishableKey, key.stripeAccountId)
                CustomerSession.initCustomerSession(application.applicationContext, StripeEphemeralKeyProvider(api, customer))
                Stripe(application.applicationContext, key.publishableKey, key.stripeAccountId)
            }
        }
    }

    override fun accept(o1: Any) {
        when (kind) {
            9 -> {
                val fragment = first as PartyInvitationFragment
                val ticket = second as Ticket
                val party = third as Party
                val confirmed = o1 as Boolean
                // Nothing happens on a declined confirmation, or when no api is available.
                if (confirmed) {
                    val context = fragment.requireContext()
                    val fespliApi = AppHelpers.getActivityHost(fragment)?.state?.api
                    if (fespliApi != null) {
                        val partyId = party.id
                        // The progress dialog is shown before the request starts. The subscription
                        // is kept in fragment.disposable.
                        fragment.showProgressDialog(context, context.getString(R.string.progress_title), "")
                        val request = fespliApi.partyApi.createInvitation(partyId)
                            .flatMap(PartyRequestMapper(fespliApi, 0))
                            .flatMap(PartyTicketMapper(fespliApi, ticket))
                        fragment.disposable = request.applySchedulers()
                            .subscribe(InvitationResultConsumer(fragment), PartyInvitationErrorHandler(fragment, context, 1))
                    }
                }
            }
            11 -> {
                val tenant = first as Tenant
                val context = second as Context
                val dispatch = third as (Any) -> Unit
                val database = o1 as AppDatabase
                val name = tenant.name
                // Each tenant gets its own preferences file. A tenant named "abc" uses
                // "abc_fespli", and a tenant with no name uses "fespli".
                val sharedPreferences = context.getSharedPreferences(
                    if (name != null) name + "_fespli" else "fespli", Context.MODE_PRIVATE
                )
                val api = ApiClient(tenant.baseURL, tenant.basicAuthUsername, tenant.basicAuthPassword, context)
                val stores = StoreRegistry(tenant.name, sharedPreferences)
                dispatch(Action.Initialized(tenant, database, api, sharedPreferences, stores))
            }
            else -> {
                val dispatch = first as (Any) -> Unit
                val userListId = second as TimetableKey
                val page = third as Pair<*, *>
                val resource = o1 as APIResource<*, *, *>
                val list = ArrayList<UserProfile>()
                for (data in resource.data as Iterable<APIResourceData<*, *>>) {
                    val attributes = data.attributes as UserProfileAttributes
                    // A profile has no image when the attribute is null.
                    val image = if (attributes.image == null) null else Image(attributes.image)
                    list.add(UserProfile(data.id, attributes.name, attributes.description, image, attributes.identities))
                }
                val profiles = ArrayList<UserProfile>(list)
                // page.first must hold the UserListKind. paging is null when the response has no
                // meta.
                val listKind = page.first as UserListType
                val meta = resource.meta as APIResourceMeta?
                val paging = meta?.paging
                dispatch(UserListAction.Fetched(userListId, profiles, listKind, paging))
            }
        }
    }

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        when (kind) {
            7 -> {
                val activity = first as Activity
                val title = second as String
                val message = third as String
                // The Ok button is bound to listener index 0 and Cancel to index 1. The button
                // labels are fixed strings, not resources.
                val builder = MaterialAlertDialogBuilder(activity).setTitle(title)
                builder.setMessage(message)
                val okListener = EmitterDialogListener(emitter, 0)
                builder.setPositiveButton("Ok", okListener)
                val cancelListener = EmitterDialogListener(emitter, 1)
                builder.setNegativeButton("Cancel", cancelListener)
                builder.show()
            }
            else -> {
                val db = first as AppDatabase
                val parameters = second as PlaylistMakerParameters
                val context = third as Context
                val items = ArrayList<TimetableItem>()
                val stages = db.stageDao().getAll()
                val dates = db.festivalDateDao().getAll()
                val artists = db.artistDao().getAll()
                // A timetable entry is skipped when its date, stage or artist is not found. Each
                // lookup scans the whole list per entry.
                for (entity in db.timetableDao().getAll()) {
                    val date = dates.firstOrNull { it.id == entity.dateId }?.let { FestivalDate(it) }
                    if (date != null) {
                        val stage = stages.firstOrNull { it.id == entity.stageId }?.let { Stage(it) } ?: continue
                        val artist = artists.firstOrNull { it.id == entity.artistId }?.let { Artist(it) } ?: continue
                        val dateFilter = parameters.date
                        val dateMatches = when (dateFilter) {
                            is DateFilter.AnyDate -> true
                            is DateFilter.DateIds -> dateFilter.ids.contains(date.id)
                        }
                        if (!dateMatches) {
                            continue
                        }
                        val stageFilter = parameters.stage
                        val stageMatches = when (stageFilter) {
                            is StageFilter.AllStages -> true
                            is StageFilter.StageIds -> stageFilter.ids.contains(stage.id)
                        }
                        // In any mode other than ALL, only favourite entries are kept.
                        if (!stageMatches || parameters.target != TargetKind.ALL && !entity.favorite) {
                            continue
                        }
                        items.add(TimetableItem(entity, artist, stage, date, context))
                    }
                }
                // Ordinal 0 sorts by time, then artist. Ordinal 1 sorts by artist, then time.
                val sorted = when (parameters.order.ordinal) {
                    0 -> items.sortedWith(compareBy<TimetableItem>(TimeSortKey, ArtistSortKey))
                    1 -> items.sortedWith(compareBy<TimetableItem>(ArtistSortKey, TimeSortKey))
                    else -> throw NoWhenBranchMatchedException()
                }
                // distinct keeps the first occurrence, so an artist with several slots appears
                // once, at its earliest position in the sorted order.
                val artistIds = sorted.map { it.artist.id }.distinct().toCollection(ArrayList())
                emitter.onNext(artistIds)
                emitter.onComplete()
            }
        }
    }

    constructor(viewModel: h0_2, parameters: PlaylistMakerParameters, context: Context) :
        this(10, viewModel, parameters, context)

    constructor(state: AppState, context: Context, dispatch: (Any) -> Unit) :
        this(12, state, context, dispatch)

    constructor(application: FespliApplication, api: ApiClient, customer: Customer2) :
        this(14, application, api, customer)

    constructor(db: AppDatabase, parameters: PlaylistMakerParameters, context: Context) :
        this(8, db, parameters, context)

    constructor(tenant: Tenant, context: Context, dispatch: (Any) -> Unit) :
        this(11, tenant, context, dispatch)

    constructor(activity: Activity, title: String, message: String) :
        this(7, activity, title, message)

    constructor(dispatch: (Any) -> Unit, userListId: TimetableKey, page: Pair<*, *>) :
        this(13, dispatch, userListId, page)

    constructor(fragment: PartyInvitationFragment, ticket: Ticket, party: Party) :
        this(9, fragment, ticket, party)
}

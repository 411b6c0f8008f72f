/*
 * Runs one of several unrelated callbacks, chosen by a numeric kind that each constructor fixes
 * along with three captured values. The interface methods cast those values back by position:
 * apply_2, b and c branch on kind with a catch-all else, while a, d, e, f, g and invoke read the
 * fields without checking kind. A constructor must therefore store its values in the order the
 * matching method casts them. The work covers storing and reading events in SQLite, playlist cover
 * upload, Stripe setup, party invitations, tenant setup, user-list loading, a confirmation dialog,
 * timetable filtering and camera preview callbacks. The fields never change after construction, so
 * any shared state lives in the captured objects.
 */
package app.startup

import a0.n1_2
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.util.Base64
import androidx.camera.view.PreviewView
import androidx.camera.view.`PreviewView$a`
import androidx.fragment.app.h0_2
import app.action.AppAction
import app.action.AppState
import app.action.DispatchingConsumer
import app.action.UserListAction
import app.common.BaseActivity
import app.main.EmitterDialogListener
import app.common.fileExists
import app.common.getAppState
import app.common.getDrawableByName
import app.common.writeTextFile
import app.festival.ArtistSortKey
import app.festival.Customer2
import app.festival.DateFilter
import app.festival.InvitationResultConsumer
import app.festival.PlaylistMakerParameters
import app.festival.StageFilter
import app.festival.TimeSortKey
import app.festival.TimetableSeeder
import app.festival.UserListId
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
import app.ui.applySchedulersAsObservable
import b0.d0_2
import b0.r0_2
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
import com.solbevia.fespli.model.TimetableFilterMode
import com.solbevia.fespli.model.TimetableItem
import com.solbevia.fespli.model.UserListKind
import com.solbevia.fespli.model.UserProfile
import com.solbevia.fespli.service.RemoteResourceType
import com.solbevia.fespli.service.TimetableUpdater
import com.stripe.android.CustomerSession
import com.stripe.android.PaymentConfiguration
import com.stripe.android.Stripe
import fm.radiocrazy.R
import g5.m_2
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.internal.functions.Functions
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import si.c0_2
import si.v_2
import startup.ResourceRestore
import java.io.ByteArrayOutputStream
import java.util.Arrays
import java.util.Collections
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
) : w2.b_2.c_2<Any>, n1_2.h_2, androidx.camera.view.c_2.a_2, h5.a_2.a_3<Any?>, m_2.b_2<Any, Any?>,
    f7.l_2.a_2<Any>, ng.i_2<Any>, qg.d_2<Any>, qg.e_2<Any, Any?>, ng.d_2 {

    /** Kind 12, the start-up restore, runs startup.ResourceRestore with the captured values. */
    override fun a(emitter: ng.b_2) {
        ResourceRestore(first as AppState, second as Context, third as (Any) -> Unit).subscribe(emitter as CompletableEmitter)
    }

    /**
     * Kinds 4, 5 and 10 have their own branches; any other kind reaches the Stripe branch, which
     * casts the fields to the application, API client and customer.
     */
    override fun apply_2(o1: Any): Any? {
        return when (kind) {
            4 -> {
                val eventStore = first as m_2
                val transportContext = second as b5.i_2
                val event = third as b5.f_2
                val database = o1 as SQLiteDatabase
                // page_size times page_count is the database size in bytes, so once it reaches
                // eventStore.x.e() the event is dropped and -1 is returned without writing
                // anything.
                val pageCount = eventStore.f().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val result: Long
                if (eventStore.f().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount >= eventStore.x.e()) {
                    result = -1L
                } else {
                    // An existing transport context row is reused; otherwise a new one starts with
                    // next_request_ms 0, and extras are stored only when present, Base64-encoded
                    // with flag 0 (Base64.DEFAULT).
                    val existingContextId = eventStore.g(database, transportContext)
                    val contextId: Long
                    if (existingContextId != null) {
                        contextId = existingContextId
                    } else {
                        val values = ContentValues()
                        values.put("backend_name", transportContext.b())
                        values.put("priority", j5.a_2.a(transportContext.d()))
                        values.put("next_request_ms", 0)
                        if (transportContext.c() != null) {
                            values.put("extras", Base64.encodeToString(transportContext.c(), 0))
                        }
                        contextId = database.insert("transport_contexts", null, values)
                    }
                    val maxBlobSize = eventStore.x.d()
                    val bytes = event.d().b
                    // A payload exactly maxBlobSize bytes long still counts as inline; only larger
                    // ones are split.
                    val inline = bytes.size <= maxBlobSize
                    val values = ContentValues()
                    values.put("context_id", contextId)
                    values.put("transport_name", event.g())
                    values.put("timestamp_ms", event.e())
                    values.put("uptime_ms", event.h())
                    values.put("payload_encoding", event.d().a.a)
                    values.put("code", event.c())
                    values.put("num_attempts", 0)
                    values.put("inline", inline)
                    // Non-inline events keep an empty payload here, and the real bytes go to
                    // event_payloads below, keyed by the new event id.
                    values.put("payload", if (inline) bytes else ByteArray(0))
                    val eventId = database.insert("events", null, values)
                    // Payloads that are too large are stored in numbered chunks.
                    if (!inline) {
                        // For example, 2500 bytes with maxBlobSize 1000 give ceil(2.5) = 3 chunks,
                        // covering bytes 0–999, 1000–1999 and 2000–2499, with sequence numbers 1,
                        // 2 and 3.
                        val chunkCount = Math.ceil(bytes.size.toDouble() / maxBlobSize).toInt()
                        for (sequence in 1..chunkCount) {
                            val chunk = Arrays.copyOfRange(bytes, (sequence - 1) * maxBlobSize, Math.min(sequence * maxBlobSize, bytes.size))
                            val chunkValues = ContentValues()
                            chunkValues.put("event_id", eventId)
                            chunkValues.put("sequence_num", sequence)
                            chunkValues.put("bytes", chunk)
                            database.insert("event_payloads", null, chunkValues)
                        }
                    }
                    // Each metadata entry becomes one event_metadata row; keys and values are cast
                    // to String, so a non-string entry throws here.
                    for (entry in Collections.unmodifiableMap(event.b()).entries) {
                        val metadataValues = ContentValues()
                        metadataValues.put("event_id", eventId)
                        metadataValues.put("name", entry.key as String)
                        metadataValues.put("value", entry.value as String)
                        database.insert("event_metadata", null, metadataValues)
                    }
                    // The new events row id is the result for the caller; -1 above signals the
                    // size limit instead.
                    result = eventId
                }
                result
            }
            5 -> {
                val eventStore = first as m_2
                val events = third as MutableList<Any>
                val transportContext = second as b5.i_2
                val cursor = o1 as Cursor
                // Each cursor row becomes one event appended to the captured list; the cursor must
                // put the row id at column 0, the encoding name at 4, the inline blob at 5, a
                // nullable int at 6 and the inline flag at 7.
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(0)
                    // Column 7 is the inline flag that kind 4 writes, so a nonzero value means the
                    // payload blob sits in the row itself.
                    val inline = cursor.getInt(7) != 0
                    val builder = b5.a_2.b_2()
                    builder.f = HashMap<String, String>()
                    builder.f(cursor.getString(1))
                    builder.e(cursor.getLong(2))
                    builder.g(cursor.getLong(3))
                    if (inline) {
                        val encodingName = cursor.getString(4)
                        // A missing encoding name falls back to m_2.y instead of being parsed.
                        val encoding = if (encodingName == null) m_2.y else y4.b_2(encodingName)
                        val payload = cursor.getBlob(5)
                        builder.d(b5.e_2(encoding, payload))
                    } else {
                        val encodingName = cursor.getString(4)
                        val encoding = if (encodingName == null) m_2.y else y4.b_2(encodingName)
                        // Chunks are queried by event id and ordered by sequence_num, the same
                        // numbering kind 4 used when splitting the payload.
                        val payload = m_2.G(
                            eventStore.f().query(
                                "event_payloads", arrayOf("bytes"), "event_id = ?",
                                arrayOf(id.toString()), null, null, "sequence_num"
                            ), r0_2.q
                        ) as ByteArray
                        builder.d(b5.e_2(encoding, payload))
                    }
                    // Column 6 may be NULL, in which case builder.b keeps its default.
                    if (!cursor.isNull(6)) {
                        builder.b = cursor.getInt(6)
                    }
                    val event = builder.b()
                    // The event is wrapped with its row id and the transport context and added to
                    // the shared list; the branch returns null because the list carries the
                    // results.
                    events.add(g5.b_2(id, transportContext, event))
                }
                null
            }
            10 -> {
                val viewModel = first as h0_2
                val parameters = second as PlaylistMakerParameters
                val context = third as Context
                // The incoming value is a pair of the created playlist and a list of ids that is
                // passed through to the final mapping.
                val (playlist, ids) = o1 as Pair<SpotifyPlaylist, ArrayList<*>>
                var bytes: ByteArray? = null
                val image: Image? = parameters.image
                if (image != null) {
                    // Only an image of type ordinal 0 produces cover bytes; ordinal 1, a missing
                    // image or a drawable that can't be found leaves bytes null.
                    when (image.type.ordinal) {
                        0 -> {
                            val drawable = context.getDrawableByName(image.name)
                            if (drawable != null) {
                                val bitmap: Bitmap = o2.f_2.B(drawable, 0, 0, null, 7)
                                val out = ByteArrayOutputStream()
                                // The bitmap is compressed as JPEG at quality 75, then
                                // Base64-encoded without padding or line breaks before upload.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out)
                                bytes = Base64.encode(out.toByteArray(), Base64.NO_PADDING or Base64.NO_WRAP or Base64.NO_CLOSE)
                            }
                        }
                        1 -> {
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                // With cover bytes the cover is uploaded; without them the playlist is fetched
                // again, and the second mapper argument, 0 or 1, records which path ran.
                val playlistSingle = if (bytes != null) {
                    val body = c0_2.c(v_2.b("image/jpeg"), bytes)
                    val upload = (viewModel.d as SpotifyService).playlistApi.uploadCoverImage(playlist.id, body)
                    upload.map(PlaylistResultMapper(playlist, 0))
                } else {
                    val fetch = (viewModel.d as SpotifyService).playlistApi.getPlaylist(playlist.id)
                    fetch.map(PlaylistResultMapper(playlist, 1))
                }
                // Both paths end in the same PlaylistIdsMapper, so callers get one result shape
                // either way.
                playlistSingle.map(PlaylistIdsMapper(ids, 1))
            }
            else -> {
                val application = first as FespliApplication
                val api = second as ApiClient
                val customer = third as Customer2
                val key = o1 as StripePublishableKey
                // Sets the Stripe configuration from the fetched publishable key and account id,
                // starts a customer session whose ephemeral keys come from the API client and
                // customer, then returns a Stripe client built from the same key and account.
                PaymentConfiguration.init(application.applicationContext, key.publishableKey, key.stripeAccountId)
                CustomerSession.initCustomerSession(application.applicationContext, StripeEphemeralKeyProvider(api, customer))
                Stripe(application.applicationContext, key.publishableKey, key.stripeAccountId)
            }
        }
    }

    /**
     * Kinds 9 and 11 have their own branches; every other kind is treated as a user-list page
     * result.
     */
    override fun b(o1: Any) {
        when (kind) {
            9 -> {
                val fragment = first as PartyInvitationFragment
                val ticket = second as Ticket
                val party = third as Party
                val confirmed = o1 as Boolean
                // A false answer ends the branch, so nothing is shown or sent.
                if (confirmed) {
                    val context = fragment.requireContext()
                    val fespliApi = AppHelpers.getAppState(fragment)?.state?.api
                    // Without an API in the app state, no progress dialog is shown and no request
                    // is made.
                    if (fespliApi != null) {
                        val partyId = party.id
                        // The progress dialog opens before the request so it is visible while the
                        // chained calls run.
                        fragment.showProgressDialog(context, context.getString(R.string.progress_title), "")
                        val request = fespliApi.partyApi.create(partyId)
                            .j(PartyRequestMapper(fespliApi, 0))
                            .j(PartyTicketMapper(fespliApi, ticket))
                        // The subscription is kept on fragment.disposable; results go to
                        // InvitationResultConsumer and errors to PartyInvitationErrorHandler with
                        // the same context.
                        fragment.disposable = request.applySchedulersAsObservable()
                            .n(InvitationResultConsumer(fragment), PartyInvitationErrorHandler(fragment, context, 1), Functions.EMPTY_ACTION, sg.a_2.d)
                    }
                }
            }
            11 -> {
                val tenant = first as Tenant
                val context = second as Context
                val dispatch = third as (Any) -> Unit
                val database = o1 as AppDatabase
                val name = tenant.name
                // Each tenant gets its own private preferences file: a tenant named "demo" uses
                // "demo_fespli", and a tenant with no name uses "fespli".
                val sharedPreferences = context.getSharedPreferences(
                    if (name != null) name + "_fespli" else "fespli", Context.MODE_PRIVATE
                )
                val api = ApiClient(tenant.baseUrl, tenant.basicAuthUsername, tenant.basicAuthPassword, context)
                val stores = StoreRegistry(tenant.name, sharedPreferences)
                // The database arrives as the callback argument, while the API client, preferences
                // and store registry are built here from the tenant, and all of them are
                // dispatched together.
                dispatch(AppAction.SetTenant(tenant, database, api, sharedPreferences, stores))
            }
            else -> {
                val dispatch = first as (Any) -> Unit
                val userListId = second as UserListId
                val page = third as Pair<*, *>
                // Every resource entry is expected to carry UserProfileAttributes; any other
                // attribute type makes the cast throw.
                val resource = o1 as APIResource<*, *, *>
                val list = ArrayList<UserProfile>()
                for (data in resource.data as Iterable<APIResourceData<*>>) {
                    val attributes = data.attributes as UserProfileAttributes
                    // A profile without an image keeps a null image instead of an empty Image.
                    val image = if (attributes.image == null) null else Image(attributes.image)
                    list.add(UserProfile(data.id, attributes.name, attributes.description, image, attributes.identities))
                }
                val profiles = ArrayList<UserProfile>(list)
                // The list kind comes from the first element of the captured page pair; the second
                // element is not used here.
                val listKind = page.first as UserListKind
                // Paging stays null when the response has no meta, and it is dispatched as null.
                val meta = resource.meta as APIResourceMeta?
                val paging = meta?.paging
                dispatch(UserListAction.Loaded(userListId, profiles, listKind, paging))
            }
        }
    }

    override fun c(emitter: ng.h_2<Any>) {
        when (kind) {
            7 -> {
                // Kind 7 builds a dialog from the captured title and message and ties both buttons
                // to the same emitter.
                val activity = first as BaseActivity
                val title = second as String
                val message = third as String
                val builder = l9.b_2(activity).k(title)
                val params = builder.a
                params.f = message
                // The two EmitterDialogListener instances differ only in their second argument, 0
                // for the "Ok" button and 1 for "Cancel", which is how the emitter can tell the
                // answers apart.
                val okListener = EmitterDialogListener(emitter, 0)
                params.g = "Ok"
                params.h = okListener
                val cancelListener = EmitterDialogListener(emitter, 1)
                params.i = "Cancel"
                params.j = cancelListener
                builder.d()
            }
            else -> {
                val db = first as AppDatabase
                val parameters = second as PlaylistMakerParameters
                val context = third as Context
                // Kind 8 joins every stored timetable entry with its date, stage and artist,
                // filters and sorts the result, then emits the artist ids.
                val items = ArrayList<TimetableItem>()
                val stages = db.stageDao().getAll()
                val dates = db.festivalDateDao().getAll()
                val artists = db.artistDao().getAll()
                for (entity in db.timetableDao().getAll()) {
                    // An entry whose date, stage or artist id has no matching row is skipped
                    // silently rather than failing.
                    val date = dates.firstOrNull { it.id == entity.dateId }?.let { FestivalDate(it) }
                    if (date != null) {
                        val stage = stages.firstOrNull { it.id == entity.stageId }?.let { Stage(it) } ?: continue
                        val artist = artists.firstOrNull { it.id == entity.artistId }?.let { Artist(it) } ?: continue
                        val dateFilter = parameters.dateFilter
                        val dateMatches = when (dateFilter) {
                            is DateFilter.AnyDate -> true
                            is DateFilter.DateIds -> dateFilter.ids.contains(date.id)
                        }
                        if (!dateMatches) {
                            continue
                        }
                        val stageFilter = parameters.stageFilter
                        val stageMatches = when (stageFilter) {
                            is StageFilter.AllStages -> true
                            is StageFilter.StageIds -> stageFilter.ids.contains(stage.id)
                        }
                        // When the filter mode is anything other than ALL, only entries marked
                        // favorite pass.
                        if (!stageMatches || parameters.filterMode != TimetableFilterMode.ALL && !entity.favorite) {
                            continue
                        }
                        items.add(TimetableItem(entity, artist, stage, date, context))
                    }
                }
                // Sort order ordinal 0 sorts by time and breaks ties by artist; ordinal 1 sorts by
                // artist and breaks ties by time.
                val sorted = when (parameters.sortOrder.ordinal) {
                    0 -> items.sortedWith(compareBy<TimetableItem>(TimeSortKey, ArtistSortKey))
                    1 -> items.sortedWith(compareBy<TimetableItem>(ArtistSortKey, TimeSortKey))
                    else -> throw NoWhenBranchMatchedException()
                }
                // distinct keeps the first occurrence, so sorted artists A, B, A, C give [A, B, C]
                // in that order.
                val artistIds = sorted.map { it.artist.id }.distinct().toCollection(ArrayList())
                (emitter as xg.c_2.a_2).c(artistIds)
            }
        }
    }

    override fun d(completer: w2.b_2.a_2<Any>): Any {
        // Kind 0 reads the observer, camera info and a mutable callbacks list from the fields.
        val observer = first as androidx.camera.view.a_2
        val cameraInfo = second as a0.o_2
        val callbacks = third as MutableList<Any>
        val callback = CaptureResultCallback(observer, completer, cameraInfo)
        // The callback is added to the captured list and also registered on the camera info with
        // the executor from g.a_2.o().
        callbacks.add(callback)
        (cameraInfo as b0.k_2).h(g.a_2.o(), callback)
        // The returned string is only a descriptive label for the pending completer.
        return "waitForCaptureResult"
    }

    override fun e() {
        // Kind 2 stores the observer first and the surface provider second, the reverse of its
        // constructor parameters.
        val surfaceProvider = second as `PreviewView$a`
        val observer = first as androidx.camera.view.a_2
        val camera = third as androidx.camera.core.impl.k_2
        // compareAndSet clears the preview's reference only while it still holds this observer, so
        // a newer observer is left in place and IDLE is set only in that case.
        if (surfaceProvider.`this$0`.y.compareAndSet(observer, null)) {
            observer.a(PreviewView.e_2.IDLE)
        }
        val future = observer.e
        if (future != null) {
            // The pending future is cancelled without interrupting it and then cleared, so it
            // isn't cancelled a second time.
            future.cancel(false)
            observer.e = null
        }
        val cameraInfo = camera.f() as d0_2
        // The observer entry is removed while holding cameraInfo.b's monitor; its flag is set
        // false and the follow-up u.f_2 is handed to the executor from g.a_2.w().
        synchronized(cameraInfo.b) {
            val observerEntry = cameraInfo.b.remove(observer) as d0_2.a_2?
            if (observerEntry != null) {
                observerEntry.a.set(false)
                g.a_2.w().execute(u.f_2(cameraInfo, observerEntry))
            }
        }
    }

    override fun f(info: n1_2.g_2) {
        // Kind 1 copies new transformation info into the preview's transformation and then calls
        // the preview's a().
        val surfaceProvider = first as `PreviewView$a`
        val camera = second as androidx.camera.core.impl.k_2
        val request = third as n1_2
        a0.y0_2.a("PreviewView", "Preview transformation info updated. $info", null)
        // Lens facing 0 is the front camera.
        val isFrontCamera = camera.w().d() == 0
        val transformation = surfaceProvider.`this$0`.q
        val resolution = request.a
        a0.y0_2.a("PreviewTransform", "Transformation info set: $info $resolution $isFrontCamera", null)
        var cropRect = info.a()
        // When the j0.b_2 lookup returns non-null, the crop rectangle is narrowed to 75% of its
        // width around its center, keeping the height.
        if (j0.a_2.a(j0.b_2::class.java) as j0.b_2? != null) {
            val rectF = RectF(cropRect)
            val matrix = Matrix()
            // For example, a crop of 0..400 wide with centerX 200 becomes 50..350, because each
            // side moves 150 from the center instead of 200.
            matrix.setScale(0.75f, 1.0f, cropRect.centerX().toFloat(), cropRect.centerY().toFloat())
            matrix.mapRect(rectF)
            cropRect = Rect()
            rectF.round(cropRect)
        }
        // The field b may hold the narrowed crop, while c keeps the unmodified rectangle from
        // info.
        transformation.b = cropRect
        transformation.c = info.a()
        transformation.d = info.b()
        transformation.e = info.c()
        transformation.a = resolution
        transformation.f = isFrontCamera
        // The call comes after every field is assigned, so it sees the complete new values.
        surfaceProvider.`this$0`.a()
    }

    override fun g(): Any? {
        val scheduler = first as e5.a_2
        val transportContext = second as b5.i_2
        val event = third as b5.f_2
        // Both calls use the same transport context, with O running before a; the method returns
        // null because it produces no value.
        scheduler.d.O(transportContext, event)
        scheduler.a.a(transportContext, 1)
        return null
    }

    /**
     * The captured fields are not read here; the method works only on its argument.
     */
    override fun invoke(o1: Any) {
        (o1 as l5.s_2).m0()
    }

    constructor(surfaceProvider: `PreviewView$a`, camera: androidx.camera.core.impl.k_2, request: n1_2) :
        this(1, surfaceProvider, camera, request)

    /**
     * The observer is stored before the surface provider, the order e() casts them in.
     */
    constructor(surfaceProvider: `PreviewView$a`, observer: androidx.camera.view.a_2, camera: androidx.camera.core.impl.k_2) :
        this(2, observer, surfaceProvider, camera)

    constructor(observer: androidx.camera.view.a_2, cameraInfo: a0.o_2, callbacks: List<*>) :
        this(0, observer, cameraInfo, callbacks)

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

    constructor(scheduler: e5.a_2, transportContext: b5.i_2, event: b5.f_2) :
        this(3, scheduler, transportContext, event)

    constructor(eventStore: m_2, transportContext: b5.i_2, event: b5.f_2) :
        this(4, eventStore, transportContext, event)

    /**
     * The list is stored third and the transport context second, the reverse of the parameter
     * order, matching the casts in kind 5.
     */
    constructor(eventStore: m_2, events: List<*>, transportContext: b5.i_2) :
        this(5, eventStore, transportContext, events)

    /**
     * Kind 6 keeps these values, but invoke does not read them.
     */
    constructor(listenerHolder: l5.s_2.a_2, state: l6.r_2, tracks: c7.i_2) :
        this(6, listenerHolder, state, tracks)

    constructor(activity: BaseActivity, title: String, message: String) :
        this(7, activity, title, message)

    /**
     * Kind 13 reaches b's catch-all branch, which reads the dispatch function, list id and page
     * pair in this order.
     */
    constructor(dispatch: (Any) -> Unit, userListId: UserListId, page: Pair<*, *>) :
        this(13, dispatch, userListId, page)

    constructor(fragment: PartyInvitationFragment, ticket: Ticket, party: Party) :
        this(9, fragment, ticket, party)
}

/*
 * Bundles many small asynchronous callbacks into one class. Each constructor stores a fixed kind
 * number with a target and an argument, and every interface method switches on that kind to run
 * the matching branch. Method a serves only the postal-code lookup (kind 10). Method c emits
 * values for image loading (1), database construction (2) and timetable saving (22, via else).
 * Method apply_2 maps a stream value for kinds 8, 9, 6, 20, 19, 12 and 21 (else), and b consumes
 * success values or errors for every other kind. Each branch casts target and argument to what its
 * own constructor stored, so any kind reaching a method that does not handle it fails on a cast.
 */
package merch

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.location.Address
import android.location.Geocoder
import android.os.Handler
import androidx.fragment.app.h0_2
import app.account.UserAccountFragment
import app.action.Action
import app.action.AppState
import app.action.ReservationAction
import app.action.UserListAction
import app.action.ViewEvent
import app.festival.PartyInvitation
import app.festival.PlaylistMakerParameters
import app.festival.QuestionnaireResultKey
import app.festival.TicketTransferDetail
import app.festival.TimetableKey
import app.festival.TimetableState
import app.main.PresenterWithWeakView
import app.main.getStringByName
import app.main.singletonList
import app.network.ApiClient
import app.network.QuestionnaireApi
import app.parcel.AppHelpers
import app.pass.view.PassDetailSheet
import app.payment.ui.ReservationOrderFragment
import app.reservation.ReservationDetailFragment
import reservation.order.batch.ReservationOrderBatchFragment
import app.sideeffects.ResourceStore
import app.sideeffects.SideEffectHandlers
import app.storage.AppDatabaseMigrations
import app.storage.QuestionnaireResultStore
import app.ticket.PartyDetailFragment
import app.ticket.PartyInvitationFragment
import app.ticket.RequestHandlers
import app.ticket.transfer.TicketTransferFragment
import app.ticket.ui.ConfirmationFragment
import app.ticket.ui.RegistrationInfoFragment
import app.ticket.ui.TicketRegistrationFragment
import app.ui.ActionRunner
import app.ui.BindingInflater
import app.ui.Optional
import app.ui.showError
import app.userdetail.UserDetailFragment
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.AppleMusicToken
import com.solbevia.fespli.api.ArtistData
import com.solbevia.fespli.api.ArtistsAppleMusicTrackIdsAPIParams
import com.solbevia.fespli.api.CreatePartiesParams
import com.solbevia.fespli.api.PartyInvitationAttributes
import com.solbevia.fespli.api.QuestionnaireAPIParams
import com.solbevia.fespli.api.QuestionnaireAPIResponse
import com.solbevia.fespli.api.QuestionnaireAnswerAttributes
import com.solbevia.fespli.api.QuestionnaireAnswerRelationships
import com.solbevia.fespli.data.AppDatabase
import com.solbevia.fespli.model.Artist
import com.solbevia.fespli.model.Image
import com.solbevia.fespli.model.Pass
import com.solbevia.fespli.model.QuestionnaireResult
import com.solbevia.fespli.model.ReservationOrder
import com.solbevia.fespli.model.SpotifyPlaylist
import com.solbevia.fespli.model.Tenant
import com.solbevia.fespli.model.Ticket
import com.solbevia.fespli.model.User
import com.solbevia.fespli.model.UserProfile
import com.solbevia.fespli.party.PartyInvitationMethod
import com.solbevia.fespli.party.PartyInvitationMethodNotSupportedException
import com.solbevia.fespli.service.QuestionnaireSubmitter
import com.solbevia.fespli.ticket_transfer.TicketTransferMethod
import com.solbevia.fespli.ticket_transfer.TicketTransferMethodNotSupportedException
import fm.radiocrazy.R
import imaging.LoadBitmapTask
import io.reactivex.rxjava3.core.Observable
import mypage.MyPageFragment
import questionnaire2.QuestionnairePersonalInfoFragment
import text.Strings
import java.util.ArrayDeque
import java.util.BitSet
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.Objects
import java.util.concurrent.Executor

/**
 * Rx callback that runs the code selected by [kind] with the captured [target] and [argument].
 */
class CallbackDispatcher private constructor(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : qg.d_2<Any, Any>, ng.i_2, qg.e_2<Any>, ng.d_2<Any> {
    /**
     * Each secondary constructor only fixes the kind and decides which parameter becomes target
     * and which becomes argument. The order is not always the parameter order: kind 1 stores the
     * Image as target and the Context as argument, so its branch reads them back swapped.
     */
    constructor(questionnaireResultStore: QuestionnaireResultStore, context: Context) : this(18, questionnaireResultStore, context)
    constructor(activityContext: Context?, image: Image) : this(1, image, activityContext)
    constructor(requireContext: Context?, tenant: Tenant) : this(2, tenant, requireContext)
    constructor(companion: h0_2, parameters: PlaylistMakerParameters) : this(8, companion, parameters)
    constructor(requireContext: QuestionnairePersonalInfoFragment, personalInfo: String) : this(10, requireContext, personalInfo)
    constructor(sideEffect: AppState, resourceStore: ResourceStore) : this(21, sideEffect, resourceStore)
    constructor(sideEffect: AppState, string: String) : this(12, sideEffect, string)
    constructor(sideEffect: AppState, timetable: TimetableState) : this(22, sideEffect, timetable)
    constructor(eventEmitter: AppState, appMusic: (Any) -> Unit) : this(11, eventEmitter, appMusic)
    constructor(spotifyPlaylist: SpotifyPlaylist, spotifyArtists: ArrayList<*>) : this(9, spotifyPlaylist, spotifyArtists)
    constructor(requireContext: ReservationDetailFragment, context: Context?) : this(15, requireContext, context)
    constructor(requireContext: ReservationDetailFragment, reservationOrder: ReservationOrder) : this(14, requireContext, reservationOrder)
    constructor(requireContext: ReservationOrderBatchFragment, reservationOrder: Context?) : this(16, requireContext, reservationOrder)
    constructor(requireContext: ReservationOrderFragment, context: Context?) : this(17, requireContext, context)
    constructor(requireContext: MerchOrderableDialog, context: Context?) : this(0, requireContext, context)
    constructor(requireContext: PresenterWithWeakView, questionnaireResult: QuestionnaireResult) : this(20, requireContext, questionnaireResult)
    constructor(requireContext: ConfirmationFragment, context: Context?) : this(23, requireContext, context)
    constructor(requireContext: TicketRegistrationFragment, context: Context?) : this(24, requireContext, context)
    constructor(requireContext: RegistrationInfoFragment, context: Context?) : this(25, requireContext, context)
    constructor(activity: MyPageFragment, party: Context?) : this(3, activity, party)
    constructor(activityContext: TicketTransferFragment, dialogContext: Context?) : this(27, activityContext, dialogContext)
    constructor(method: TicketTransferFragment, transferMethod: TicketTransferMethod) : this(26, method, transferMethod)
    constructor(resourceApi: QuestionnaireApi, result: QuestionnaireResult) : this(19, resourceApi, result)
    constructor(questionnaireApi: ApiClient, ticket: Ticket) : this(6, questionnaireApi, ticket)
    constructor(activity: UserAccountFragment, context: Context?) : this(28, activity, context)
    constructor(appMusic: (Any) -> Unit, timetableKey: TimetableKey) : this(13, appMusic, timetableKey)
    constructor(onUpdated: UserDetailFragment, user: UserProfile) : this(29, onUpdated, user)
    constructor(onUpdated: PartyDetailFragment, party: Context?) : this(4, onUpdated, party)
    constructor(onUpdated: PartyInvitationFragment, packageManager: PartyInvitationMethod) : this(5, onUpdated, packageManager)
    constructor(activityHost: PassDetailSheet, pass: Pass) : this(7, activityHost, pass)

    // Fills the address answers from the geocoded postal code
    override fun a(emitter: ng.b_2) {
        // Kind 10 only; there is no kind check here, so the casts alone tie this method to the
        // QuestionnairePersonalInfoFragment constructor.
        val requireContext = target as QuestionnairePersonalInfoFragment
        val code = argument as String
        // Blocking lookup asking for at most one match; a null or empty result leaves address
        // null, so no answer is written but the emitter is still completed below.
        val fromLocationName = Geocoder(requireContext.requireContext(), Locale.getDefault())
            .getFromLocationName(code, 1)
        val address: Address? = fromLocationName?.firstOrNull()
        // Each answer is written only when its address part is non-null and the fragment has a
        // questionnaire result. An address with an admin area but no locality sets only
        // address_state and leaves address_city untouched.
        if (address != null) {
            val adminArea = address.adminArea
            if (adminArea != null) {
                requireContext.questionnaireResult?.putValue("address_state", adminArea, "ok")
            }
        }
        if (address != null) {
            val locality = address.locality
            if (locality != null) {
                requireContext.questionnaireResult?.putValue("address_city", locality, "ok")
            }
        }
        if (address != null) {
            val subLocality = address.subLocality
            if (subLocality != null) {
                // The sub-locality, not a street line, is what fills address_line1.
                requireContext.questionnaireResult?.putValue("address_line1", subLocality, "ok")
            }
        }
        (emitter as vg.a_2.a_3).a()
    }

    /**
     * Produces values for kinds 1 and 2; every other kind lands in else, which only works for the
     * kind 22 constructor.
     */
    override fun c(emitter: ng.h_2<Any>) {
        when (kind) {
            1 -> {
                val activityContext = argument as Context?
                val image = target as Image
                // The image load is posted to the main looper of the captured Context, and the
                // task receives the emitter, so emission happens from that task. A null Context
                // throws here through !!.
                Handler(activityContext!!.mainLooper).post(LoadBitmapTask(image, emitter))
            }
            2 -> {
                // Database file name: prefix "abc" gives "abc_fespli", a null prefix gives
                // "fespli".
                val activityContext = argument as Context
                val tenant = target as Tenant
                val prefix = tenant.prefix
                val name = if (prefix != null) prefix + "_fespli" else "fespli"
                if (name.trim { it <= ' ' }.isEmpty()) {
                    throw IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder")
                }
                // Collects the migrations; the eight entries below cover versions 1 through 9 in
                // order.
                val migrationContainer = i4.k_2.b_2()
                val migrations = arrayOf<j4.b_2>(
                    AppDatabaseMigrations.MIGRATION_1_2,
                    AppDatabaseMigrations.MIGRATION_2_3,
                    AppDatabaseMigrations.MIGRATION_3_4,
                    AppDatabaseMigrations.MIGRATION_4_5,
                    AppDatabaseMigrations.MIGRATION_5_6,
                    AppDatabaseMigrations.MIGRATION_6_7,
                    AppDatabaseMigrations.MIGRATION_7_8,
                    AppDatabaseMigrations.MIGRATION_8_9
                )
                // Records the a and b values of all eight migrations; the loop bound of 8 matches
                // the array length exactly.
                val migrationVersions = HashSet<Int>()
                for (i in 0 until 8) {
                    val migration = migrations[i]
                    migrationVersions.add(migration.a)
                    migrationVersions.add(migration.b)
                }
                // All eight migrations are registered in the container that goes into the
                // configuration.
                migrationContainer.a(*migrations)
                // The same executor value is passed twice into the configuration below.
                val executor: Executor = o.a_2.c
                val factory = m4.c_2()
                // The safe cast leaves activityManager null when the service is missing, which
                // selects mode 2 below.
                val activityManager = activityContext.getSystemService("activity") as ActivityManager?
                // Write-ahead logging (3) unless the device is low on RAM (2)
                val configuration = i4.c_2(
                    activityContext, name, factory, migrationContainer, null, false,
                    if (activityManager != null && !activityManager.isLowRamDevice) 3 else 2,
                    executor, executor, null, true, false, null, null, null,
                    null, null, null
                )
                // Implementation class name derivation: for com.solbevia.fespli.data.AppDatabase
                // the package prefix plus its dot is cut, giving AppDatabase_Impl; a nested
                // Outer.Inner would become Outer_Inner_Impl.
                val packageName = AppDatabase::class.java.getPackage().name
                val canonicalName = AppDatabase::class.java.canonicalName
                val implName = (if (packageName.isNotEmpty()) canonicalName.substring(packageName.length + 1) else canonicalName)
                    .replace('.', '_') + "_Impl"
                // Loads and initializes the generated class through AppDatabase's own class loader
                // and instantiates it. Each of the three reflective failures is rethrown as a
                // RuntimeException naming the class.
                val instance: Any = try {
                    Class.forName(
                        if (packageName.isEmpty()) implName else "$packageName.$implName",
                        true,
                        AppDatabase::class.java.classLoader
                    ).newInstance()
                } catch (e: ClassNotFoundException) {
                    throw RuntimeException(
                        android.support.v4.media.d_2.a("cannot find implementation for ")
                            .append(AppDatabase::class.java.canonicalName).append(". ").append(implName)
                            .append(" does not exist").toString()
                    )
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(
                        android.support.v4.media.d_2.a("Cannot access the constructor")
                            .append(AppDatabase::class.java.canonicalName).toString()
                    )
                } catch (e: InstantiationException) {
                    throw RuntimeException(
                        android.support.v4.media.d_2.a("Failed to create an instance of ")
                            .append(AppDatabase::class.java.canonicalName).toString()
                    )
                }
                val roomDatabase = instance as i4.k_2
                roomDatabase.c = roomDatabase.e(configuration)
                // For every class returned by g(), configuration.f is searched from its last index
                // down. The first assignable entry is marked in usedSpecs and stored under that
                // class. If entries at indexes 0 and 1 both fit, index 1 wins.
                val specClasses = roomDatabase.g()
                val usedSpecs = BitSet()
                val iterator = specClasses.iterator()
                while (iterator.hasNext()) {
                    var index = -1
                    val specClass = iterator.next() as Class<*>
                    for (i in configuration.f.size - 1 downTo 0) {
                        if (specClass.isAssignableFrom(configuration.f[i].javaClass)) {
                            usedSpecs.set(i)
                            index = i
                            break
                        }
                    }
                    // Index still -1 means no configured entry fits a required class, which aborts
                    // construction with the class named.
                    if (index < 0) {
                        throw IllegalArgumentException(
                            android.support.v4.media.d_2.a("A required auto migration spec (")
                                .append(specClass.canonicalName).append(") is missing in the database configuration.")
                                .toString()
                        )
                    }
                    roomDatabase.g.put(specClass, configuration.f[index])
                }
                // Second pass: every configured entry must have been claimed by some required
                // class, so extra entries are rejected just as missing ones are.
                for (i in configuration.f.size - 1 downTo 0) {
                    if (!usedSpecs.get(i)) {
                        throw IllegalArgumentException("Unexpected auto migration specs found. Annotate AutoMigrationSpec implementation with @ProvidedAutoMigrationSpec annotation or remove this spec from the builder.")
                    }
                }
                // Migrations returned by f() are added only when configuration.d.a has no key
                // equal to their a value, so migrations already configured keep priority.
                for (migration in roomDatabase.f(roomDatabase.g)) {
                    if (!Collections.unmodifiableMap(configuration.d.a).containsKey(migration.a)) {
                        configuration.d.a(migration)
                    }
                }
                // When o() finds an object of this class, it receives the configuration.
                val openHelper = roomDatabase.o(i4.n_2::class.java, roomDatabase.c)
                if (openHelper != null) {
                    openHelper.O1 = configuration
                }
                if (roomDatabase.o(i4.b_2::class.java, roomDatabase.c) != null) {
                    Objects.requireNonNull(roomDatabase.d)
                    throw NullPointerException()
                }
                // True only when mode 3 was chosen above, so low-RAM devices and a missing
                // ActivityManager run with it disabled.
                val writeAheadLogging = configuration.g == 3
                roomDatabase.c.setWriteAheadLoggingEnabled(writeAheadLogging)
                roomDatabase.f = null
                roomDatabase.b = configuration.h
                ArrayDeque<Any>()
                roomDatabase.e = false
                // Same matching scheme as the specs: each converter class listed for a key
                // searches configuration.e from the end. The inner loop forces i to -1 when it
                // runs out. With two entries and no match, i goes 1, 0, -1 and the error names
                // both the converter and the key class.
                val converterMap = roomDatabase.h() as Map<*, *>
                val usedConverters = BitSet()
                for (entry in converterMap.entries) {
                    val key = entry.key as Class<*>
                    for (converterClass in entry.value as List<Class<*>>) {
                        var i = configuration.e.size - 1
                        while (true) {
                            if (i < 0) {
                                i = -1
                                break
                            }
                            if (converterClass.isAssignableFrom(configuration.e[i].javaClass)) {
                                usedConverters.set(i)
                                break
                            }
                            i--
                        }
                        if (i < 0) {
                            throw IllegalArgumentException(
                                "A required type converter (" + converterClass + ") for " +
                                    key.canonicalName + " is missing in the database configuration."
                            )
                        }
                        roomDatabase.l.put(converterClass, configuration.e[i])
                    }
                }
                // Any configured converter that no key claimed is rejected with its value in the
                // message.
                for (i in configuration.e.size - 1 downTo 0) {
                    if (!usedConverters.get(i)) {
                        val converter = configuration.e[i]
                        throw IllegalArgumentException(
                            Strings.concat(
                                "Unexpected type converter ", converter,
                                ". Annotate TypeConverter class with @ProvidedTypeConverter annotation or remove this converter from the builder."
                            )
                        )
                    }
                }
                // Emits the finished database once and completes; any exception above escapes
                // before anything is emitted.
                val appDatabase = roomDatabase as AppDatabase
                val createEmitter = emitter as xg.c_2.a_2<Any>
                createEmitter.c(appDatabase)
                createEmitter.a()
            }
            else -> {
                // Kind 22: saves the timetable into the database held by the app state.
                val sideEffect = target as AppState
                val timetable = argument as TimetableState
                val database = sideEffect.database
                // Without a database the emitter gets an error instead of a value.
                if (database == null) {
                    val e = Exception("Database isn't initialized")
                    (emitter as xg.c_2.a_2<Any>).b(e)
                } else {
                    // The save runs between c() and n() inside try, and k() sits in finally so it
                    // runs even if saveTimetable throws. In that case the exception propagates and
                    // this branch emits neither value nor completion.
                    database.a()
                    database.j()
                    try {
                        database.c()
                        database.saveTimetable(timetable)
                        database.n()
                    } finally {
                        database.k()
                    }
                    // Success is signalled as a single true followed by completion.
                    val createEmitter = emitter as xg.c_2.a_2<Any>
                    createEmitter.c(true)
                    createEmitter.a()
                }
            }
        }
    }

    /**
     * Maps one stream value per kind; the result is whatever the branch's last expression yields,
     * often a request from an API call.
     */
    override fun apply_2(t: Any): Any = when (kind) {
        8 -> {
            val spotifyPlaylist = target as h0_2
            val spotifyArtists = argument as PlaylistMakerParameters
            val searcher = t as ArrayList<*>
            val networkService: ApiClient = when (spotifyPlaylist.c) {
                11 -> spotifyPlaylist.q as ApiClient
                else -> spotifyPlaylist.q as ApiClient
            }
            // Request built from the incoming list and the tracks-per-artist value; the call's
            // return value becomes the mapped value.
            networkService.artistApi.fetchAppleMusicTrackIds(
                ArtistsAppleMusicTrackIdsAPIParams(
                    searcher,
                    spotifyArtists.tracksPerArtist.value
                )
            )
        }
        // Kind 9 returns the captured playlist and artist list as a Pair. The cast of t still
        // fails if the stream delivers anything other than a SpotifyPlaylist.
        9 -> {
            val spotifyPlaylist = target as SpotifyPlaylist
            val spotifyArtists = argument as ArrayList<*>
            val storedPlaylist = t as SpotifyPlaylist
            Pair(spotifyPlaylist, spotifyArtists)
        }
        // Kind 6 takes the token from the invitation resource's attributes and creates parties for
        // a one-element list holding the captured ticket's id.
        6 -> {
            val questionnaireApi = target as ApiClient
            val ticket = argument as Ticket
            val invitation = t as APIResource
            questionnaireApi.partyApi.createParties(
                CreatePartiesParams(
                    ((invitation.data as APIResourceData<*>).attributes as PartyInvitationAttributes).token,
                    singletonList(ticket.id)
                )
            )
        }
        // Kind 20 removes the submitted result from the stored questionnaire results, then passes
        // the response through unchanged.
        20 -> {
            val questionnaireApi = target as PresenterWithWeakView
            val result = argument as QuestionnaireResult
            val response = t as QuestionnaireAPIResponse
            (questionnaireApi.state as AppState).stores.questionnaireResults.remove(result)
            response
        }
        // Kind 19 posts the result's questionnaire id, user id and answer time together with the
        // incoming question list.
        19 -> {
            val questionnaireApi = target as QuestionnaireApi
            val result = argument as QuestionnaireResult
            val questions = t as ArrayList<*>
            questionnaireApi.postQuestionnaire(
                QuestionnaireAPIParams(
                    result.questionnaireId,
                    result.userId,
                    result.answeredAt,
                    questions
                )
            )
        }
        // Kind 12 stores the captured string under "token" with an asynchronous apply before
        // building the User. If User(resource) throws, the token stays saved.
        12 -> {
            val userApi = target as AppState
            val string = argument as String
            val resource = t as APIResource
            userApi.stores.credentials.preferences.edit().putString("token", string).apply()
            User(resource)
        }
        else -> {
            // Kind 21 always stamps the resource type's update time with the current milliseconds
            // first.
            val userApi = target as AppState
            val artworkTemplate = argument as ResourceStore
            AppHelpers.setResourceUpdatedAt(userApi.sharedPreferences, artworkTemplate.getResourceType(), Date().time)
            // Uncached values are wrapped in a one-item Observable, and a null value throws
            // NullPointerException with "item is null". Cached values get their age recorded as
            // the modified time, and writeToCache's result is returned.
            if (!artworkTemplate.isCached(t)) {
                Objects.requireNonNull(t, "item is null")
                Observable.just(t)
            } else {
                AppHelpers.setResourceModifiedAt(
                    userApi.sharedPreferences,
                    artworkTemplate.getResourceType(),
                    artworkTemplate.getAge(t)
                )
                artworkTemplate.writeToCache(t)
            }
        }
    }

    /**
     * Consumes success values or errors; each kind owns one branch, and kind 29 is reached through
     * else.
     */
    override fun b(t: Any) {
        when (kind) {
            // Kind 5: the progress dialog is dismissed first, whether or not the resource parses
            // into an invitation; a null invitation ends the branch there.
            5 -> {
                val onUpdated = target as PartyInvitationFragment
                val packageManager = argument as PartyInvitationMethod
                val spotifyPlaylist = t as APIResource
                val partyInvitation = PartyInvitation.createFromResource(spotifyPlaylist)
                val alertDialog = onUpdated.progressDialog
                if (alertDialog != null) {
                    alertDialog.dismiss()
                }
                if (partyInvitation != null) {
                    try {
                        when (packageManager) {
                            PartyInvitationMethod.Line -> onUpdated.inviteViaLine(partyInvitation)
                            PartyInvitationMethod.Twitter -> onUpdated.inviteViaTwitter(partyInvitation)
                            PartyInvitationMethod.Other -> onUpdated.inviteViaOther(partyInvitation)
                        }
                    } catch (e: PartyInvitationMethodNotSupportedException) {
                        val context = onUpdated.context
                        if (context != null) {
                            val title = onUpdated.screenTitle() ?: ""
                            val methodName = packageManager.name.toLowerCase(Locale.getDefault())
                            val message = getStringByName(context, "party_invitation_method_" + methodName + "_not_supported")
                            showError(onUpdated, context, title, Exception(message))
                        }
                    }
                }
            }
            // Kind 18: t pairs the result list with a list of (answer resource, optional bitmap)
            // pairs.
            18 -> {
                val userApi = target as QuestionnaireResultStore
                val url = argument as Context
                val apiClient = t as Pair<*, *>
                val results = apiClient.first as List<*>
                for (companion in apiClient.second as List<Pair<*, *>>) {
                    val artUri = companion.first as APIResourceData<*>
                    val myParty = companion.second as Optional<*>
                    // Answers without a bitmap are skipped, so only present bitmaps are scheduled
                    // for saving.
                    if (myParty.value == null) {
                        continue
                    }
                    val myPartyJoinable = Objects.requireNonNull(myParty.value, "value is not present.") as Bitmap
                    val response = artUri.attributes as QuestionnaireAnswerAttributes
                    val questionnaireId = response.questionnaireId
                    val responseId = response.responseId
                    // The option id is null when the answer has no relationships, and it becomes
                    // part of the result key.
                    val relationships = artUri.relationships as QuestionnaireAnswerRelationships?
                    val invalid = relationships?.optionId()
                    // Each bitmap save is scheduled separately with its own completion and error
                    // handlers, so one failure does not stop the loop or the steps after it.
                    BindingInflater.schedule(
                        vg.a_2(
                            ActionRunner(
                                userApi,
                                url,
                                myPartyJoinable,
                                QuestionnaireResultKey(questionnaireId, responseId, invalid),
                                artUri
                            )
                        )
                    ).a(SideEffectHandlers.ON_COMPLETE, RequestHandlers.BITMAP_SAVE_ERROR)
                }
                // After scheduling, the result list is mapped and handed to the store; the
                // questionnaire reload is dispatched only when a store exists.
                userApi.updateResults(ResultLists.mapToResults(results))
                QuestionnaireSubmitter.store?.dispatch(Action.QuestionnaireLoad)
                vm.a_2.a("Submitted questionnaire")
            }
            11 -> {
                val sideEffect = target as AppState
                val resourceStore = argument as (Any) -> Unit
                val appleMusicToken = t as AppleMusicToken
                // Converts the lifetime into an absolute time in milliseconds: expiresIn 3600
                // gives now plus 3,600,000 ms. The token is then saved to the credentials and
                // forwarded to the callback as an event.
                appleMusicToken.expiresAt = Date().time + appleMusicToken.expiresIn * 1000
                sideEffect.stores.credentials.appleMusicToken = appleMusicToken
                resourceStore.invoke(ViewEvent.ReceivedAppMusicToken(appleMusicToken))
            }
            // Error-display branches: kinds 3, 24, 25, 27, 0, 23, 15, 16, 17 and 4 all require a
            // non-null Context and error (!!) and differ only in title. Kind 3 uses the
            // "party_detail_title" preference, while kinds 24, 25, 0, 23 and 16 pass no title.
            3 -> {
                val onUpdated = target as MyPageFragment
                val party = argument as Context?
                val eventEmitter = t as Throwable?
                showError(onUpdated, party!!, AppHelpers.getPreference(onUpdated, "party_detail_title"), eventEmitter!!)
            }
            24 -> {
                val onUpdated = target as TicketRegistrationFragment
                val party = argument as Context?
                val eventEmitter = t as Throwable?
                showError(onUpdated, party!!, null, eventEmitter!!)
            }
            25 -> {
                val onUpdated = target as RegistrationInfoFragment
                val party = argument as Context?
                val eventEmitter = t as Throwable?
                showError(onUpdated, party!!, null, eventEmitter!!)
            }
            // Title comes from the transfer screen's string resource.
            27 -> {
                val onUpdated = target as TicketTransferFragment
                val party = argument as Context?
                val eventEmitter = t as Throwable?
                showError(onUpdated, party!!, party.getString(R.string.ticket_transfer_title), eventEmitter!!)
            }
            0 -> {
                val onUpdated = target as MerchOrderableDialog
                val party = argument as Context?
                val eventEmitter = t as Throwable?
                showError(onUpdated, party!!, null, eventEmitter!!)
            }
            23 -> {
                val onUpdated = target as ConfirmationFragment
                val party = argument as Context?
                val eventEmitter = t as Throwable?
                showError(onUpdated, party!!, null, eventEmitter!!)
            }
            // Title is the reservation-cancel failure string.
            15 -> {
                val onUpdated = target as ReservationDetailFragment
                val activityHost = argument as Context?
                val eventEmitter = t as Throwable?
                showError(onUpdated, activityHost!!, activityHost.getString(R.string.reservation_order_cancel_failed), eventEmitter!!)
            }
            16 -> {
                val onUpdated = target as ReservationOrderBatchFragment
                val party = argument as Context?
                val eventEmitter = t as Throwable?
                showError(onUpdated, party!!, null, eventEmitter!!)
            }
            // Title is the reservation-order failure string.
            17 -> {
                val onUpdated = target as ReservationOrderFragment
                val party = argument as Context?
                val eventEmitter = t as Throwable?
                showError(onUpdated, party!!, party.getString(R.string.reservation_order_failed), eventEmitter!!)
            }
            // Same title source as kind 3.
            4 -> {
                val onUpdated = target as PartyDetailFragment
                val party = argument as Context?
                val eventEmitter = t as Throwable?
                showError(onUpdated, party!!, AppHelpers.getPreference(onUpdated, "party_detail_title"), eventEmitter!!)
            }
            // Kind 13 wraps the error with its timetable key into a FailedToFetch action and
            // passes it to the callback.
            13 -> {
                val appMusic = target as (Any) -> Unit
                val timetableKey = argument as TimetableKey
                val eventEmitter = t as Throwable
                appMusic(UserListAction.FailedToFetch(timetableKey, eventEmitter))
            }
            // Kind 14 acts only when the response parses into a ReservationOrder. It then
            // dispatches the cancel with the captured order, not the parsed one, and dismisses the
            // dialog only in that case.
            14 -> {
                val onUpdated = target as ReservationDetailFragment
                val reservationOrder = argument as ReservationOrder
                val tenant = t as APIResource
                if (ReservationOrder.fromResource(tenant) != null) {
                    val activityHost1 = AppHelpers.getActivityHost(onUpdated)
                    activityHost1?.dispatch(
                        Action.Reservation2(ReservationAction.CancelReservationOrder(reservationOrder))
                    )
                    val dialog = onUpdated.progressDialog
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                }
            }
            // Kind 26 mirrors kind 5 for ticket transfers. An unsupported Line method looks up
            // "ticket_transfer_method_line_not_supported".
            26 -> {
                val onUpdated = target as TicketTransferFragment
                val user = argument as TicketTransferMethod
                val activity = t as APIResource
                val transferDetail = TicketTransferDetail.fromResource(activity)
                val dialog = onUpdated.progressDialog
                if (dialog != null) {
                    dialog.dismiss()
                }
                if (transferDetail != null) {
                    try {
                        when (user) {
                            TicketTransferMethod.Line -> onUpdated.transferViaLine(transferDetail)
                            TicketTransferMethod.Twitter -> onUpdated.transferViaTwitter(transferDetail)
                            TicketTransferMethod.Other -> onUpdated.transferViaOther(transferDetail)
                        }
                    } catch (th: TicketTransferMethodNotSupportedException) {
                        val context = onUpdated.context
                        if (context != null) {
                            val title = onUpdated.screenTitle() ?: ""
                            val methodName = user.name.toLowerCase(Locale.getDefault())
                            val message = getStringByName(context, "ticket_transfer_method_" + methodName + "_not_supported")
                            showError(onUpdated, context, title, Exception(message))
                        }
                    }
                }
            }
            // Kind 7 dismisses the dialog first. Only a parsed pass updates the bundle and
            // dispatches PassCanceled with the captured pass; the items are then redrawn.
            7 -> {
                val onUpdated = target as PassDetailSheet
                val pass = argument as Pass
                val party = t as APIResource
                val dialog = onUpdated.progressDialog
                if (dialog != null) {
                    dialog.dismiss()
                }
                val passBundle = Pass.fromResource(party)
                if (passBundle != null) {
                    val eventEmitter = onUpdated.passBundle
                    eventEmitter?.update(passBundle)
                    val activityHost2 = AppHelpers.getActivityHost(onUpdated)
                    activityHost2?.dispatch(Action.PassCanceled(pass))
                    onUpdated.updateItems()
                }
            }
            // Kind 28 dismisses the progress dialog before showing the error with no title; both
            // the Context and the error must be non-null.
            28 -> {
                val activity = target as UserAccountFragment
                val context = argument as Context?
                val eventEmitter = t as Throwable?
                val dialog = activity.progressDialog
                if (dialog != null) {
                    dialog.dismiss()
                }
                showError(activity, context!!, null, eventEmitter!!)
            }
            else -> {
                // Kind 29 converts every ArtistData into an Artist and replaces the fragment's
                // list. It rebuilds the items for the captured profile, refreshes the whole
                // adapter and stops the refresh indicator.
                val onUpdated = target as UserDetailFragment
                val user = argument as UserProfile
                val artistById = t as APIResource
                val artists = (artistById.data as Iterable<ArtistData>).map { Artist(it) }
                onUpdated.artists = ArrayList(artists)
                onUpdated.rebuildItems(user)
                onUpdated.recyclerView.adapter?.notifyDataSetChanged()
                onUpdated.swipeRefreshLayout.isRefreshing = false
            }
        }
    }
}

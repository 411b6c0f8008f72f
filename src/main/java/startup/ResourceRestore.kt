/*
 * Prepares a tenant's data at start-up in one pass of subscribe. First, each resource with no
 * cached file is saved from its bundled copy. Next, the timetable database is seeded once, guarded
 * by the "is_initialized" preference. Then the numbered upgrade steps run, and the stored version
 * is raised to 11. Last, the store load is queued on the main thread and the lineup load is
 * started. The cache writes come before the queued BundledResourceLoad, so that load can find the
 * files it reads.
 */
package startup

import android.content.Context
import app.action.AppState
import app.action.DispatchingConsumer
import app.main.fileExists
import app.main.getAppState
import app.main.writeTextFile
import app.network.createJson
import app.parcel.AppHelpers
import app.festival.TimetableSeeder
import app.ui.applySchedulers
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.TimetableData
import com.solbevia.fespli.api.TimetableIncludedData
import com.solbevia.fespli.model.GroundOverlay
import com.solbevia.fespli.service.RemoteResourceType
import com.solbevia.fespli.service.TimetableUpdater
import fm.radiocrazy.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableOnSubscribe
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import java.util.Date

/**
 * The start-up restore of a tenant (app.startup.StartupTask kind 12): copies the bundled resources
 * to the cache, seeds the timetable database on the first run, migrates the preferences, then
 * loads the resources into the store (BundledResourceLoad) and the lineup.
 */
class ResourceRestore(
    private val state: AppState,
    private val context: Context,
    private val dispatch: (Any) -> Unit,
) : CompletableOnSubscribe {

    override fun subscribe(emitter: CompletableEmitter) {
        val stores = state.stores

        // Store bundled resources that are not cached yet.
        val itemStore = stores.localizableStringStore
        // Only the existence of the cached file is checked, not its content, so a cached file that
        // is already there is never overwritten here.
        if (!context.fileExists(itemStore.fileName("strings.json"))) {
            itemStore.save(context, itemStore.loadBundled(context))
        }
        val colorStore = stores.colorStore
        if (!context.fileExists(colorStore.fileName("colors.json"))) {
            colorStore.save(context, colorStore.loadBundled(context))
        }
        val drawableStore = stores.drawableStore
        if (!context.fileExists(drawableStore.fileName("drawables.json"))) {
            drawableStore.save(context, drawableStore.loadBundled(context))
        }
        val homeStore = stores.homeStore
        if (!context.fileExists(homeStore.fileName("home.json"))) {
            homeStore.save(context, homeStore.loadBundled(context))
        }
        val informationStore = stores.informationStore
        // Only information.json is checked, but save writes both the items and the categories. So
        // a missing categories file alone does not trigger a restore.
        if (!context.fileExists(informationStore.fileName("information.json"))) {
            val (information, categories) = informationStore.loadBundled(context)
            informationStore.save(context, information, categories)
        }
        val helpStore = stores.helpStore
        if (!context.fileExists(helpStore.fileName("helps.json"))) {
            val (helps, categories) = helpStore.loadBundled(context)
            helpStore.save(context, helps, categories)
        }
        // Unlike most stores here, the map and congestion stores call storeBundled on every run,
        // with no existence check in this method.
        stores.mapStore.storeBundled(context)
        val merchesStore = stores.merchesStore
        if (!context.fileExists(merchesStore.fileName("merches.json"))) {
            merchesStore.save(context, merchesStore.loadBundled(context))
        }
        val notificationStore = stores.notificationStore
        if (!context.fileExists(notificationStore.fileName("notifications.json"))) {
            notificationStore.save(context, notificationStore.loadBundled(context))
        }
        val noticeStore = stores.noticeStore
        if (!context.fileExists(noticeStore.fileName("notices.json"))) {
            noticeStore.save(context, noticeStore.loadBundled(context))
        }
        stores.congestionStore.storeBundled(context)
        val questionnaireStore = stores.questionnaireStore
        if (!context.fileExists(questionnaireStore.fileName("questionnaires.json"))) {
            questionnaireStore.save(context, questionnaireStore.loadBundled(context))
        }
        val mediaStore = stores.mediaStore
        if (!context.fileExists(mediaStore.fileName("media.json"))) {
            mediaStore.save(context, mediaStore.loadBundled(context))
        }

        // First run initialization.
        val prefs = state.sharedPreferences
        // If the seed throws, the exception leaves subscribe before the flag is written, so the
        // seed is tried again on the next start. If the database is null, seeding is skipped but
        // the flag is still set.
        if (!prefs.getBoolean("is_initialized", false)) {
            state.database?.let { database ->
                val text = context.resources.openRawResource(R.raw.timetables).bufferedReader().use { it.readText() }
                val json = createJson()
                val resource = json.decodeFromString<APIResource<List<TimetableData>, List<TimetableIncludedData>, APIResourceMeta>>(text)
                val seeder = TimetableSeeder(resource, context)
                // Room's assertNotMainThread rejects a call on the main thread, so subscribe must
                // run on a background scheduler.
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
            // Each of the three preferences is committed with its own apply. The two notification
            // switches default to on only for a first run.
            prefs.edit().putBoolean("is_initialized", true).apply()
            prefs.edit().putBoolean("is_news_notification_enabled", true).apply()
            prefs.edit().putBoolean("is_my_timetable_reminder_enabled", true).apply()
        }

        val prefs2 = state.sharedPreferences

        // Reset up-to-date resources.
        if (AppHelpers.getVersion(prefs2) < 1) {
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
            // This step and the steps below reach the stores through context.getAppState() rather
            // than through state. When that call returns null, the step does nothing, yet the
            // version still advances past it.
            context.getAppState()?.state?.stores?.mapStore?.let { it.save(context, it.loadBundled(context)) }
            AppHelpers.setResourceUpdatedAt(prefs2, RemoteResourceType.MAP, 0L)
            AppHelpers.setResourceModifiedAt(prefs2, RemoteResourceType.MAP, 0L)
        }
        // Reset up-to-date timetable.
        if (AppHelpers.getVersion(prefs2) < 5) {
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
            // The cached congestions.json is deleted first, so storeBundled then runs against a
            // missing cache file.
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
            // Date().time is in epoch milliseconds. Upgraded installs therefore start their
            // notification checks from this moment.
            prefs2.edit().putLong("notification_last_checked_at", Date().time).apply()
        }
        // Reset up-to-date resources.
        if (AppHelpers.getVersion(prefs2) < 11) {
            AppHelpers.setResourceUpdatedAt(prefs2, RemoteResourceType.QUESTIONNAIRE, 0L)
            AppHelpers.setResourceModifiedAt(prefs2, RemoteResourceType.QUESTIONNAIRE, 0L)
            // Only the cached file is deleted here. It is not written back, so BundledResourceLoad
            // falls back to the bundled questionnaires for this run.
            context.getAppState()?.state?.stores?.questionnaireStore?.let { context.deleteFile(it.fileName("questionnaires.json")) }
        }
        // This value must equal the highest step above. A new step needs a new "< 12" block and
        // this value raised to 12, or the step would run on every start.
        prefs2.edit().putInt("version", 11).apply()

        // BundledResourceLoad reads the cache files written above and dispatches its Load actions
        // on the main thread, some time after subscribe returns.
        AndroidSchedulers.mainThread().scheduleDirect(BundledResourceLoad(dispatch, state, context))

        val lineupSectionedBy = state.tenant.lineupSectionedBy
        // The subscription result is not kept, and each lineup result is passed to dispatch
        // through DispatchingConsumer with the value 10.
        TimetableUpdater.loadSectionedLineup(state, lineupSectionedBy, context).applySchedulers()
            .subscribe(DispatchingConsumer(dispatch, 10))
        // Completion is signalled at once. Callers waiting on this Completable do not wait for the
        // queued bundled load or the lineup load to finish.
        emitter.onComplete()
    }
}

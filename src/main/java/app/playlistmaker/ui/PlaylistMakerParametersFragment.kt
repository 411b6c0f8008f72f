/*
 * Lets the user choose playlist parameters (target, festival dates, stages, tracks per artist and
 * sort order) from rows in a RecyclerView, then builds a playlist with either the Apple Music or
 * the Spotify maker and opens a result fragment. onViewCreated subscribes render to the activity's
 * store, builds the rows and loads date and stage options in the background. toggleOption edits
 * the shared params in place. onAppleMusicClick and reload each write a text summary into params,
 * show a progress dialog and get a token, which leads to createShortPlaylist or createFullPlaylist
 * and then to returnResult or showError. onDestroyView releases the subscriptions, the presenter
 * and the dialog created for the current view.
 */
package app.playlistmaker.ui

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.playlistmaker.PlaylistCreation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import applemusic.AppleMusicPlaylistMaker
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import io.reactivex.rxjava3.disposables.CompositeDisposable as DisposableBag
import app.festival.DateFilter
import app.festival.DateOption
import app.festival.ParameterOptionsQuery
import app.festival.PlaylistMakerParameters
import app.festival.PlaylistSource
import app.festival.StageFilter
import app.festival.StageOption
import app.festival.TitleProvider
import app.main.MainActivity
import app.parcel.AppHelpers
import app.parcel.SystemClock
import app.rx.observeOnMain
import app.rx.runInBackground
import spotify.SpotifyPlaylistMaker
import app.ui.widgets.LinkHandler
import app.ui.widgets.UrlLinkMovementMethod
import com.solbevia.fespli.model.PlaylistMakerCanceled
import com.solbevia.fespli.model.SortOrder
import com.solbevia.fespli.model.TargetKind
import com.solbevia.fespli.model.TrackNumberPerArtist
import app.action.ViewEvent as AppEvent
import app.action.AppState
import fm.radiocrazy.R
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.withLatestFrom
import state.store.Subscription

class PlaylistMakerParametersFragment : Fragment(), LinkHandler.SelectionCallbacks.SelectionListener,
    UrlLinkMovementMethod.UrlClickListener, LinkClickListener {

    companion object {
        /**
         * Bundle key used both for this fragment's saved state and for the arguments handed to
         * PlaylistMakerResultFragment.
         */
        const val PARAMETERS = "PARAMETERS"
    }

    /**
     * Set in onViewCreated and mutated in place by toggleOption and buildSummary, so the object
     * passed to playlist creation carries every choice made so far.
     */
    lateinit var params: PlaylistMakerParameters
    /**
     * Replaced on each onViewCreated and cleared in onDestroyView, so only one store subscription
     * feeds render at a time.
     */
    private var storeSubscription: Subscription? = null
    /**
     * Null after onDestroyView, so the later add calls made through ?. are skipped instead of
     * tracking work for a destroyed view.
     */
    private var disposables: DisposableBag? = null

    private var optionPresenter: LinkHandler? = null
    private lateinit var recyclerView: RecyclerView
    /**
     * Holds at most one dialog: showProgress dismisses any previous one before showing a new one.
     */
    private var progressDialog: AlertDialog? = null
    /**
     * The adapter is handed this same list, and populateRows clears and refills it rather than
     * creating a new one.
     */
    private val rows = arrayListOf<ParameterRow>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_playlist_maker_parameters, container, false)
        recyclerView = view.findViewById(R.id.playlist_maker_parameters_recycler_view)
        return view
    }

    /**
     * Stops store events and pending Rx results from reaching this fragment once its view is gone,
     * and closes a dialog that would otherwise outlive the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        storeSubscription?.unsubscribe()
        storeSubscription = null
        disposables?.dispose()
        disposables = null
        optionPresenter?.detach()
        optionPresenter = null
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(PARAMETERS, params)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Disposes any bag left over from an earlier view before a fresh one is created for this
        // view.
        disposables?.dispose()
        disposables = DisposableBag()
        storeSubscription?.unsubscribe()

        storeSubscription = AppHelpers.getActivityHost(this)?.subscribe(::render)

        // Without a context no presenter or adapter is created, and params stays as it was.
        val context = context ?: return
        val presenter = LinkHandler(context, this)
        optionPresenter = presenter
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = ParameterAdapter(rows, presenter, this, this)
        // Selections come back from the saved state when present, so a recreated view keeps the
        // user's choices. Otherwise existing selections are kept, or they start from the defaults.
        params = savedInstanceState?.getParcelable<PlaylistMakerParameters>(PARAMETERS)
                ?: if (this::params.isInitialized) params else PlaylistMakerParameters.createDefault(context)

        // If no database is available, the function returns here and the adapter keeps the empty
        // rows list it was given.
        val database = AppHelpers.getActivityHost(this)?.state?.database ?: return
        // Fills the target, track number and order sections straight away, with empty date and
        // stage sections until the query below returns.
        populateRows(arrayListOf(), arrayListOf())
        disposables?.run {
            // Both queries run on the same database and differ only in their second argument; the
            // first result fills the date section and the second fills the stage section.
            val datePicker = Observable.fromCallable(ParameterOptionsQuery(database, 1))
            val stagePicker = Observable.fromCallable(ParameterOptionsQuery(database, 0))
            // withLatestFrom pairs the date list with the most recent stage list, and the pair
            // goes to populateRows. The empty error handler ignores failures, which leaves the
            // empty date and stage sections in place.
            add(datePicker.withLatestFrom(stagePicker).runInBackground().subscribe(
                    { (dates, stages) -> populateRows(dates, stages) }, { }))
        }
    }

    /**
     * Only token outcomes matter here: an Apple Music token leads to the short playlist, a Spotify
     * token to the full one, and either failure goes to showError.
     */
    private fun render(event: AppEvent, state: AppState) {
        when (event) {
            is AppEvent.ReceivedAppMusicToken -> createShortPlaylist()
            is AppEvent.FailedToRetrieveAppleMusicToken -> showError(event.throwable)
            is AppEvent.ReceivedSpotifyToken -> createFullPlaylist()
            is AppEvent.FailedToRetrieveSpotifyToken -> showError(event.throwable)
            else -> {}
        }
    }

    /**
     * The summary is written into params before creation begins, so the playlist description
     * matches the current selections.
     */
    override fun onAppleMusicClick() {
        buildSummary()
        showProgress()
        val token = AppHelpers.getActivityHost(this)?.state?.stores?.userStore?.appleMusicToken
        // A cached token is reused only if it has a user token and has not expired. For example,
        // with expiresAt 1000, the token is reused at time 999 but fetched again at time 1000.
        if (token?.userToken != null && token.expiresAt != null && SystemClock.currentTimeMillis() < token.expiresAt!!) {
            createShortPlaylist()
        } else {
            // The token is requested through the hosting activity, which reports the outcome
            val mainActivity = activity as? MainActivity ?: return
            // Stops quietly when the activity is not a MainActivity or has no api. In that case
            // the progress dialog just shown stays open.
            val api = mainActivity.getStore()?.state?.api ?: return
            api.appleMusicTokenApi.fetchDeveloperToken().observeOnMain().subscribe(
                    { mainActivity.onAppleMusicTokenReceived(it) }, { mainActivity.onAppleMusicTokenFailed(it) })
        }
    }

    override fun isSelected(item: ParameterRow, obj: TitleProvider): Boolean {
        return params.matches(obj)
    }

    /**
     * Target, track count and order are single choice, so the new option replaces the old one.
     * Dates and stages are multi-choice: "all" resets the filter, and a single option is toggled
     * in or out of the id list.
     */
    override fun toggleOption(item: ParameterRow, option: TitleProvider) {
        val params = this.params
        when (option) {
            is TargetKind -> {
                params.target = option
            }
            is DateOption -> {
                val d = params.date
                when {
                    option is DateOption.AllDates -> {
                        params.date = DateFilter.AnyDate
                    }
                    // Example: from AnyDate, tapping date 5 gives [5], tapping 7 gives [5, 7], and
                    // tapping 5 again gives [7]. Removing the last id leaves an empty DateIds
                    // rather than AnyDate.
                    d is DateFilter.AnyDate && option is DateOption.SingleDate -> {
                        params.date = DateFilter.DateIds(arrayListOf(option.dateId))
                    }
                    d is DateFilter.DateIds && option is DateOption.SingleDate -> {
                        val ids = d.ids
                        if (ids.contains(option.dateId)) {
                            val newIds = ArrayList(ids.filter { id -> id != option.dateId })
                            params.date = DateFilter.DateIds(newIds)
                        } else {
                            // Appends to the current filter's own list and then wraps that same
                            // list in a new DateIds.
                            ids.add(option.dateId)
                            params.date = DateFilter.DateIds(ids)
                        }
                    }
                }
            }
            is StageOption -> {
                val s = params.stage
                when {
                    option is StageOption.AllStageOption -> {
                        params.stage = StageFilter.AllStages
                    }
                    s is StageFilter.AllStages && option is StageOption.SelectedStageOption -> {
                        params.stage = StageFilter.StageIds(arrayListOf(option.stageId))
                    }
                    // Stage toggling works the same way as date toggling: a filtered copy when
                    // removing, an in-place append when adding.
                    s is StageFilter.StageIds && option is StageOption.SelectedStageOption -> {
                        val ids = s.ids
                        if (ids.contains(option.stageId)) {
                            val newIds = ArrayList(ids.filter { id -> id != option.stageId })
                            params.stage = StageFilter.StageIds(newIds)
                        } else {
                            ids.add(option.stageId)
                            params.stage = StageFilter.StageIds(ids)
                        }
                    }
                }
            }
            is TrackNumberPerArtist -> {
                params.tracksPerArtist = option
            }
            is SortOrder -> {
                params.order = option
            }
        }

        // Passes the option as a change payload for that row only. A row that is no longer in the
        // list is not refreshed.
        val index = rows.indexOf(item)
        if (index >= 0) {
            recyclerView.adapter?.notifyItemChanged(index, option)
        }
    }

    override fun onUrlClick(widget: TextView, uri: Uri) {
        AppHelpers.openUri(this, uri)
    }

    /**
     * The Spotify path: it gets a token through the api and, on success, runs createFullPlaylist
     * directly without waiting for a store event.
     */
    override fun reload() {
        buildSummary()
        showProgress()
        val api = AppHelpers.getActivityHost(this)?.state?.api ?: return
        disposables?.add(api.spotifyTokenApi.fetchSpotifyToken().observeOnMain().subscribe(
                { createFullPlaylist() }, { showError(it) }))
    }

    /**
     * Nothing needs to happen when the presenter reports it was closed.
     */
    override fun onClosed() {
    }

    /**
     * Needs a context, the maker instance, the api and the database; if any is missing it returns
     * without a result, error or dismissed dialog.
     */
    private fun createShortPlaylist() {
        val context = context ?: return
        val maker = AppleMusicPlaylistMaker.instance ?: return
        val api = AppHelpers.getActivityHost(this)?.state?.api ?: return
        val database = AppHelpers.getActivityHost(this)?.state?.database ?: return
        disposables?.add(PlaylistCreation(maker, api, database).create(params, context).observeOnMain().subscribe(
                { returnResult(it) }, { showError(it) }))
    }

    /**
     * Same as createShortPlaylist but uses the Spotify maker.
     */
    private fun createFullPlaylist() {
        val context = context ?: return
        val maker = SpotifyPlaylistMaker.instance ?: return
        val api = AppHelpers.getActivityHost(this)?.state?.api ?: return
        val database = AppHelpers.getActivityHost(this)?.state?.database ?: return
        disposables?.add(PlaylistCreation(maker, api, database).create(params, context).observeOnMain().subscribe(
                { returnResult(it) }, { showError(it) }))
    }

    /**
     * Keeps the row order fixed: header, five sections, footer. Because the adapter is swapped for
     * a new one instead of notified, the rows are redrawn from the refilled list.
     */
    private fun populateRows(dates: ArrayList<TitleProvider>, stages: ArrayList<TitleProvider>) {
        val targets = arrayListOf<TitleProvider>(*TargetKind.values())
        val trackNumbers = arrayListOf<TitleProvider>(*TrackNumberPerArtist.values())
        val orders = arrayListOf<TitleProvider>(*SortOrder.values())

        rows.clear()
        rows.add(ParameterRow.HeaderRow)
        rows.add(ParameterRow.Section(ParameterRow.SectionType.TARGET, targets))
        rows.add(ParameterRow.Section(ParameterRow.SectionType.FESTIVAL_DATE, dates))
        rows.add(ParameterRow.Section(ParameterRow.SectionType.STAGE, stages))
        rows.add(ParameterRow.Section(ParameterRow.SectionType.TRACK_NUMBER_PER_ARTIST, trackNumbers))
        rows.add(ParameterRow.Section(ParameterRow.SectionType.ORDER, orders))
        rows.add(ParameterRow.FooterRow)

        // Without a presenter the rows change but no new adapter is set.
        optionPresenter?.let {
            recyclerView.adapter = ParameterAdapter(rows, it, this, this)
        }
    }

    /**
     * Joins the titles of the section's currently selected items with spaces; for example, two
     * selected stages give "TitleA TitleB". Returns an empty string if there is no context or no
     * matching section.
     */
    private fun summarizeSection(type: ParameterRow.SectionType): String {
        val context = context ?: return ""
        for (row in rows) {
            if (row is ParameterRow.Section && row.type == type) {
                return row.items.filter { params.matches(it) }.map { it.getTitle(context) }.joinToString(" ")
            }
        }
        return ""
    }

    private fun showProgress() {
        val context = context ?: return
        progressDialog?.dismiss()
        // Not cancelable, so it stays open until returnResult or showError dismisses it.
        progressDialog = DialogBuilder(context).apply {
            setTitle(R.string.playlist_maker_progress)
            setMessage("")
            setCancelable(false)
        }.show()
    }

    private fun showError(throwable: Throwable) {
        val context = context ?: return
        progressDialog?.dismiss()
        // A cancellation closes the progress dialog without showing an error.
        if (throwable is PlaylistMakerCanceled) return
        DialogBuilder(context).apply {
            setTitle(R.string.playlist_maker_failed)
            setMessage(throwable.localizedMessage)
            setPositiveButton("Ok", null)
        }.show()
    }


    /**
     * Opens the result fragment in the parent HostFragment's child container, passing both the
     * parameters and the result. If the parent is not a HostFragment, only the dialog is closed.
     */
    private fun returnResult(result: PlaylistSource) {
        progressDialog?.dismiss()
        val hostFragment = parentFragment as? HostFragment ?: return
        val params = this.params
        AppHelpers.replaceFragment(
                hostFragment,
                R.id.playlist_maker_child_container,
                PlaylistMakerResultFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable(PARAMETERS, params)
                        putParcelable("RESULT", result)
                    }
                }, true
        )
    }

    /**
     * Builds one line per section in the form "<section title>: <selected titles>", each ending in
     * a newline, and stores the text as the description in params.
     */
    private fun buildSummary() {
        val context = context ?: return
        val targetTitle = context.getString(R.string.playlist_maker_target)
        val targetSummary = summarizeSection(ParameterRow.SectionType.TARGET)
        val festivalDateTitle = context.getString(R.string.playlist_maker_festival_date)
        val festivalDateSummary = summarizeSection(ParameterRow.SectionType.FESTIVAL_DATE)
        val stageTitle = context.getString(R.string.playlist_maker_stage)
        val stageSummary = summarizeSection(ParameterRow.SectionType.STAGE)
        val trackNumberPerArtistTitle = context.getString(R.string.playlist_maker_track_number_per_artist)
        val trackNumberPerArtistSummary = summarizeSection(ParameterRow.SectionType.TRACK_NUMBER_PER_ARTIST)
        val orderTitle = context.getString(R.string.playlist_maker_order)
        val orderSummary = summarizeSection(ParameterRow.SectionType.ORDER)
        params.description = "$targetTitle: $targetSummary\n" +
                "$festivalDateTitle: $festivalDateSummary\n" +
                "$stageTitle: $stageSummary\n" +
                "$trackNumberPerArtistTitle: $trackNumberPerArtistSummary\n" +
                "$orderTitle: $orderSummary\n"
    }
}

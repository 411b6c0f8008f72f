/*
 * Shows one lineup artist's details as a RecyclerView of typed rows. onAttach looks up the lineup
 * item from the timetable_id argument in the host's lineup state. onViewCreated then subscribes
 * render to host events, fills placeholder rows from that item, attaches the adapter and starts a
 * cached and a normal fetch of the artist data, whose results go to a CallbackDispatcher bound to
 * this fragment and item. refreshAdapter rebuilds the shared items list from artistDetail plus the
 * item and redraws, while row clicks become host dispatches such as OpenUrl, Like or Unlike.
 * onDestroyView cancels the subscription, the fetches and the link handler.
 */
package app.artistdetail

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.CallbackDispatcher
import app.festival.ArtistDetail
import app.festival.Link
import app.festival.LineupItem
import app.festival.MusicVideo
import app.festival.TimetableEntry
import app.main.Labeled
import app.main.getDividerDrawable
import app.main.getStringByName
import app.main.logAnalyticsEvent
import app.pass.view.PassDetailSheet
import app.ui.ArtistUrlOpenEvent
import app.ui.ArtistViewEvent
import app.ui.applySchedulers
import app.ui.widgets.LinkHandler
import app.ui.widgets.SkippableDividerItemDecoration
import app.ui.widgets.UrlLinkMovementMethod
import com.solbevia.fespli.api.CacheMode
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.model.LinkType
import com.solbevia.fespli.model.PassBundle
import app.action.Action
import app.action.ViewEvent as AppEvent
import app.action.AppState
import app.action.LineupEvent
import databinding.FragmentArtistDetailBinding
import errors.RxErrorHandlers
import fm.radiocrazy.R
import host.getActivityHost
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable
import state.store.Subscription
import tracking.ScreenTracker

class ArtistDetailFragment : Fragment(), ArtistDetailListener, LinkHandler.SelectionCallbacks.SelectionListener, UrlLinkMovementMethod.UrlClickListener, Labeled {

    private var previewController: LinkHandler? = null
    /**
     * Nothing in this class assigns it; being internal it can be set from elsewhere in the module,
     * and refreshAdapter does nothing while it is null.
     */
    internal var artistDetail: ArtistDetail? = null
    private lateinit var recyclerView: RecyclerView
    private var renderSubscription: Subscription? = null
    private var loadingDisposable: CompositeDisposable? = null
    private var lineupItem: LineupItem? = null

    /**
     * Passed to the adapter in onViewCreated; every change made to it here is followed by a notify
     * call on the adapter.
     */
    private val items: MutableList<ArtistDetailItem> = ArrayList()

    companion object {
        private const val TIMETABLE_ID = "timetable_id"
    }

    override val label: String get() {
        return context?.let { it.getStringByName("artist_detail_title") } ?: ""
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // -1 only when there are no arguments at all; if arguments exist but lack the key, getInt
        // gives 0. If no lineup item matches, lineupItem stays null and the screen shows no rows
        // and starts no fetch.
        val timetableId = arguments?.getInt(TIMETABLE_ID) ?: -1

        val lineup = getActivityHost()?.state?.lineup
        lineupItem = lineup?.find(timetableId)
        // The view event is logged only when the item was found.
        lineupItem?.let { lineupItem ->
            context.logAnalyticsEvent(ArtistViewEvent(lineupItem))
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        val binding: FragmentArtistDetailBinding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_artist_detail,
                container,
                false
        )
        binding.colors = getActivityHost()?.state?.colors
        val view = binding.root
        recyclerView = view.findViewById(R.id.artist_detail_recycler_view)
        return view

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops render from notifying an adapter whose view is gone; recyclerView still points at
        // the destroyed view after this.
        renderSubscription?.unsubscribe()
        renderSubscription = null
        loadingDisposable?.let { compositeDisposable ->
            ScreenTracker.dispose(compositeDisposable)
            loadingDisposable = null
        }
        previewController?.release()
        previewController = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Drops any earlier subscription so only one render callback is active.
        renderSubscription?.unsubscribe()
        renderSubscription = getActivityHost()?.subscribe(::render)

        // dummy items
        lineupItem?.let {
            // Built before any fetch so the header and timetable rows appear at once; the other
            // ArtistDetail fields are filled with nulls and empty lists.
            buildRows(ArtistDetail(it.artistId, it.name, null, null, it.thumbnail, it.tags, arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf()), it)
        }

        val previewController = LinkHandler(view.context, this)
        this.previewController = previewController
        val linearLayoutManager = LinearLayoutManager(view.context)

        // The fragment serves as both listener arguments, so row clicks come back to the override
        // methods below.
        val apc = ArtistDetailAdapter(items, previewController, this, this)
        recyclerView.apply {
            setHasFixedSize(true)

            val dividerItemDecoration = SkippableDividerItemDecoration(recyclerView.context, LinearLayoutManager.VERTICAL)
            context.getDividerDrawable()?.let { dividerItemDecoration.setDrawable(it) }
            addItemDecoration(dividerItemDecoration)

            layoutManager = linearLayoutManager
            adapter = apc
        }
        // Both fetches share one composite so onDestroyView cancels them together; which one
        // finishes first is not fixed by this code.
        loadingDisposable = CompositeDisposable().apply {
            add(fetchLineupItems(CacheMode.CACHE))
            add(fetchLineupItems(CacheMode.NORMAL))
        }
    }

    /**
     * Reacts to only two events. On a liked change, timetable rows whose entry matches get the new
     * flag and are rebound, and the related-artists row is always notified with the entry as a
     * partial payload. A sign-in request triggers a fresh network fetch.
     */
    private fun render(event: AppEvent, state: AppState) {
        if (event is AppEvent.Lineup) {
            val lineup = event.lineup
            if (lineup is LineupEvent.LikedChanged) {
                val timetableItem = lineup.timetableItem
                items.forEachIndexed { index, item ->
                    when (item) {
                        is ArtistDetailItem.Timetable -> {
                            if (item.timetableItem.itemId == timetableItem.id) {
                                // Writes the flag into the row's own entry object so the rebind
                                // shows the new state without rebuilding the list.
                                item.timetableItem.item.isLiked = timetableItem.isLiked
                                recyclerView.adapter?.notifyItemChanged(index)
                            }
                        }
                        is ArtistDetailItem.RelatedArtists -> {
                            recyclerView.adapter?.notifyItemChanged(index, timetableItem)
                        }
                        else -> {
                        }
                    }
                }
            }
        } else if (event is AppEvent.SignInRequested) {
            // Added to the same composite so it is cancelled with the others; after onDestroyView
            // the composite is null and nothing is fetched.
            loadingDisposable?.add(fetchLineupItems(CacheMode.NORMAL))
        }
    }

    override fun onStageClicked(timetableItem: TimetableEntry) {
        // Entries without a url do nothing when tapped.
        timetableItem.url?.let { url ->
            getActivityHost()?.dispatch(Action.OpenUrl(
                    DeepLink(url.toString(), DeepLink.Opener.SYSTEM)))
        }
    }

    /**
     * Collects passes whose record is a timetable record with this entry's item id. The first
     * match supplies info and record, and all matches go in the bundle's list. With no match the
     * method returns without showing a sheet.
     */
    override fun onReservedClicked(timetableItem: TimetableEntry) {
        val app = getActivityHost()
        val currentPasses = app?.state?.passes
        val passes = currentPasses
                ?.filter { it.record?.type == "timetable" && it.record?.id == timetableItem.item.id }
                ?: emptyList()
        val bundle = passes.firstOrNull()?.let { pass ->
            PassBundle(pass.info, pass.record, ArrayList(passes))
        } ?: return
        val bottomSheet = PassDetailSheet()
        bottomSheet.withPassBundle(bundle)
        bottomSheet.show(childFragmentManager, "pass")
    }

    override fun onLikeClicked(timetableItem: TimetableEntry) {
        // Toggles: a liked entry dispatches Unlike, an unliked one Like; the new state comes back
        // through render.
        val action = if (!timetableItem.item.isLiked) {
            Action.Like(timetableItem.itemId)
        } else {
            Action.Unlike(timetableItem.itemId)
        }
        getActivityHost()?.dispatch(action)
    }

    private fun fetchLineupItems(mode: CacheMode): Disposable {
        // EmptyDisposable.NEVER lets callers add the result to the composite even when no request
        // is made.
        val lineupItem = lineupItem ?: return EmptyDisposable.NEVER
        val api = getActivityHost()?.state?.api ?: return EmptyDisposable.NEVER
        val single = api.artistApi.getLineup(lineupItem.artistId, mode.value)
        return single.applySchedulers().subscribe(
                CallbackDispatcher(this, lineupItem), RxErrorHandlers.onError)
    }

    override fun refresh() = refreshAdapter()

    /**
     * Returns early unless both the lineup item and the fetched detail are present, then rebuilds
     * every row and redraws the whole list.
     */
    fun refreshAdapter() {
        val lineupItem = lineupItem ?: return
        val artistDetail = artistDetail ?: return
        buildRows(artistDetail, lineupItem)
        recyclerView.adapter?.notifyDataSetChanged()
    }


    /**
     * Row order is header, one row per timetable entry, collapsed description, Link section, Play
     * section, videos, then related artists. Each optional section is skipped when its source is
     * null or empty. Section titles fall back to fixed English text when detached from a context.
     */
    private fun buildRows(artistDetail: ArtistDetail, lineupItem: LineupItem) {
        items.clear()

        items.add(ArtistDetailItem.Header(artistDetail, lineupItem))
        items.addAll(lineupItem.timetableItems.map { ArtistDetailItem.Timetable(it) })
        artistDetail.description?.let { description ->
            items.add(ArtistDetailItem.Description(description, false))
        }
        if (artistDetail.links.isNotEmpty()) {
            val sectionTitle = context?.getStringByName("artist_detail_link") ?: "Link"
            items.add(ArtistDetailItem.SectionHeader(sectionTitle))
            items.addAll(artistDetail.links.map { ArtistDetailItem.Link(it) })
        }
        if (artistDetail.playLinks.isNotEmpty()) {
            val sectionTitle = context?.getStringByName("artist_detail_play_link") ?: "Play"
            items.add(ArtistDetailItem.SectionHeader(sectionTitle))
            items.addAll(artistDetail.playLinks.map { ArtistDetailItem.Link(it) })
        }
        if (artistDetail.musicVideos.isNotEmpty()) {
            items.add(ArtistDetailItem.Videos(artistDetail.musicVideos))
        }
        if (artistDetail.relatedArtists.isNotEmpty()) {
            val lineup = getActivityHost()?.state?.lineup
            val relatedArtistsItems = mutableListOf<LineupItem>()
            // Keeps only related artists found in the current lineup; with 3 related ids and 1 in
            // the lineup, the row holds 1 item. The row is still added when none match.
            artistDetail.relatedArtists.forEach { relatedArtist ->
                lineup?.find(relatedArtist.id)?.let { relatedArtistsItems.add(it) }
            }
            items.add(ArtistDetailItem.RelatedArtists(relatedArtistsItems))

        }
    }

    override fun onLinkClicked(link: Link) {
        // Without a lineup item the link is not opened, since the analytics event needs it.
        val lineupItem = this.lineupItem ?: return
        getActivityHost()?.dispatch(Action.OpenUrl(
                DeepLink(link.url, DeepLink.Opener.SYSTEM)))
        context?.logAnalyticsEvent(ArtistUrlOpenEvent(lineupItem, link))
    }

    /**
     * Handles links tapped inside text rows; no analytics event is logged here.
     */
    override fun onUrlClick(widget: TextView, uri: Uri) {
        getActivityHost()?.dispatch(
                Action.OpenUrl(DeepLink(uri.toString(), DeepLink.Opener.SYSTEM)))
    }

    override fun onSeeAllClicked() {
        // Data classes are immutable, so each description row is replaced by a copy with
        // seeAllDescription true and then rebound.
        items.forEachIndexed { index, item ->
            if (item is ArtistDetailItem.Description) {
                items[index] = ArtistDetailItem.Description(item.description, true)
                recyclerView.adapter?.notifyItemChanged(index)
            }
        }
    }

    override fun onVideoClicked(video: MusicVideo) {
        val lineupItem = this.lineupItem ?: return
        getActivityHost()?.dispatch(Action.OpenUrl(
                DeepLink(video.url, DeepLink.Opener.SYSTEM)))
        // The video is wrapped as a YOUTUBE_VIDEO Link so it can use the same event type as other
        // links.
        context?.logAnalyticsEvent(ArtistUrlOpenEvent(lineupItem, Link(video.id, LinkType.YOUTUBE_VIDEO, video.url)))
    }

    override fun onRelatedArtistClicked(lineupItem: LineupItem) {
        // A tap toggles the like on the artist's first timetable entry only; an artist with no
        // entries ignores the tap.
        val firstTimetableItem = lineupItem.timetableItems.firstOrNull() ?: return
        if (!firstTimetableItem.item.isLiked) {
            getActivityHost()?.dispatch(Action.Like(firstTimetableItem.itemId))
        } else {
            getActivityHost()?.dispatch(Action.Unlike(firstTimetableItem.itemId))
        }
    }

    override fun onRelatedArtistLongClicked(lineupItem: LineupItem) {
        // A long press selects the artist instead of toggling its like.
        getActivityHost()?.dispatch(Action.LineupItemSelect(lineupItem))
    }
}

/*
 * Shows the details of the selected map spot: its title, a subtitle built from the current
 * location and walking speed, and a list holding an images row and a description row. Selections
 * arrive as store events (a map mode change or a sign-out). handleEvent binds the bare spot at
 * once, then starts two getSpot requests, one from cache and one normal, and each response binds
 * again. The last bound spot and detail are kept so refresh() can rebind. The subscription, the
 * requests and the LinkHandler are created with the view and released in onDestroyView.
 */
package com.solbevia.fespli.map

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.TextBinding
import com.solbevia.fespli.api.CacheMode
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.model.Image
import com.solbevia.fespli.model.ImageType
import com.solbevia.fespli.model.Spot
import app.action.Action
import app.action.ViewEvent as AppEvent
import app.action.AppState
import app.action.MapChange
import databinding.FragmentSpotDetailBinding
import app.festival.SpotDetail
import app.festival.SpotSelection
import fm.radiocrazy.R
import app.parcel.AppHelpers.getActivityHost
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable
import app.main.logAnalyticsEvent
import app.map.MapFragment
import rx.disposeAll
import state.store.Subscription
import app.ui.SpotViewEvent
import app.ui.applySchedulers
import app.ui.widgets.ClickableTextHandler
import app.ui.widgets.LinkHandler

class SpotDetailFragment : Fragment(), View.OnClickListener, ClickableTextHandler,
    SpotImageListener {

    /**
     * Exists only between onViewCreated and onDestroyView, and is null outside that window.
     */
    private var spotImages: LinkHandler? = null
    /**
     * The spot and detail from the last bindSpot call, read back by refresh().
     */
    private var spot: Spot? = null
    private var spotState: SpotDetail? = null
    private var subscription: Subscription? = null
    /**
     * Holds the getSpot requests for the current selection only; it is replaced on each new
     * selection.
     */
    private var requests: CompositeDisposable? = null

    override fun getSpotImages(): LinkHandler? {
        return spotImages
    }

    /**
     * Links in the text open with the system opener; image links use the viewer instead.
     */
    override fun onUrlClick(widget: TextView, uri: Uri) {
        getActivityHost(this)?.let { store ->
            store.dispatch(
                Action.OpenUrl(
                    DeepLink(
                        url = uri.toString(),
                        defaultOpener = DeepLink.Opener.SYSTEM
                    )
                )
            )
        }
    }

    override fun onImageClicked(image: Image) {
        // Only WEB images open, in the viewer; clicks on any other image type do nothing.
        when (image.type) {
            ImageType.WEB -> {
                getActivityHost(this)?.let { store ->
                    store.dispatch(Action.OpenUrl(DeepLink(image.url, DeepLink.Opener.VIEWER)))
                }
            }
            else -> Unit
        }
    }

    override fun refresh() {
        // Does nothing until bindSpot has run at least once.
        val spot = this@SpotDetailFragment.spot ?: return
        val spotState = this@SpotDetailFragment.spotState ?: return
        bindSpot(spot, spotState)
    }

    private fun loadSpot(spot: Spot, cacheMode: CacheMode): Disposable {
        // Without a host or API, a never-disposed placeholder is returned so the caller can still
        // add it to the CompositeDisposable.
        val api = getActivityHost(this)?.state?.api ?: return EmptyDisposable.NEVER
        // Each response is paired with the spot it was requested for; errors are swallowed, so the
        // bare binding made in handleEvent stays on screen.
        return api.mapApi.getSpot(spot.id, cacheMode.value)
            .map { SpotDetail(spot, it) }
            .applySchedulers()
            // errors are ignored
            .subscribe({ bindSpot(spot, it) }, {})
    }

    private fun handleEvent(selection: SpotSelection) {
        when (selection) {
            is SpotSelection.SelectedSpotAndCategory -> {
                // Binding a bare SpotDetail first shows the title and subtitle before any network
                // data arrives.
                bindSpot(selection.spot, SpotDetail(selection.spot))
                // Clearing disposes the previous selection's pending requests, so a late response
                // cannot overwrite the newly selected spot.
                requests?.clear()
                requests = CompositeDisposable().apply {
                    // Both requests run; each response that arrives rebinds the whole view.
                    add(loadSpot(selection.spot, CacheMode.CACHE))
                    add(loadSpot(selection.spot, CacheMode.NORMAL))
                }
                // The view event is logged once per selection, and not at all if the fragment has
                // no context.
                context?.logAnalyticsEvent(SpotViewEvent(selection.spot))
            }
            is SpotSelection.SelectedSpot -> {
                // Handled exactly like SelectedSpotAndCategory: bind the bare spot, restart both
                // requests and log the view.
                bindSpot(selection.spot, SpotDetail(selection.spot))
                requests?.clear()
                requests = CompositeDisposable().apply {
                    add(loadSpot(selection.spot, CacheMode.CACHE))
                    add(loadSpot(selection.spot, CacheMode.NORMAL))
                }
                context?.logAnalyticsEvent(SpotViewEvent(selection.spot))
            }
            else -> Unit
        }
    }

    private fun bindSpot(spot: Spot, spotState: SpotDetail) {
        // Without a context nothing is bound and the stored spot and detail keep their old values.
        val context = context ?: return
        val map = getActivityHost(this)?.state?.map
        this@SpotDetailFragment.spot = spot
        this@SpotDetailFragment.spotState = spotState
        titleTextView.text = spot.name
        subtitleTextView.text = spot.formatSubtitle(
            currentLocation = map?.currentLocation,
            walkingSpeed = map?.map?.walkingSpeed,
            context = context
        )
        val items = mutableListOf<SpotDetailItem>()
        // An empty image list or a null description each drop their row; with neither, the adapter
        // is empty.
        if (spotState.images.isNotEmpty()) {
            items.add(SpotDetailItem.Images(spotState.images))
        }
        spotState.description?.let {
            items.add(SpotDetailItem.Description(it))
        }
        // A new adapter replaces the old one on every bind, including each response from loadSpot.
        recyclerView.adapter = SpotDetailAdapter(items, this, this)
    }

    override fun onClick(v: View?) {
        val parentFragment = parentFragment
        // The close button hides the sheet only when this fragment sits inside a MapFragment.
        if (parentFragment is MapFragment) {
            TextBinding.hideSheet(parentFragment.spotDetailBottomSheetBehavior)
        }
    }

    private lateinit var titleTextView: TextView
    private lateinit var subtitleTextView: TextView
    private lateinit var recyclerView: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: FragmentSpotDetailBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_spot_detail, container, false)
        binding.colors = getActivityHost(this)?.state?.colors
        binding.drawables = getActivityHost(this)?.state?.drawables
        val view = binding.root
        titleTextView = view.findViewById(R.id.spot_detail_title)
        subtitleTextView = view.findViewById(R.id.spot_detail_subtitle)
        view.findViewById<ImageButton>(R.id.spot_detail_close_button)
            .setOnClickListener(this)
        recyclerView = view.findViewById(R.id.spot_detail_recycler_view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        subscription?.unsubscribe()
        subscription = null
        // Pending requests are released together with the view, so their responses cannot bind
        // into destroyed views.
        requests?.disposeAll()
        requests = null
        spotImages?.release()
        spotImages = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscription?.unsubscribe()
        subscription = getActivityHost(this)?.subscribe(::render)

        val context = context ?: return
        val layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.VERTICAL, false
        )
        recyclerView.layoutManager = layoutManager
        // getSpotImages returns null until this runs.
        spotImages = LinkHandler(context, this)
    }

    // Called by the store for every event while the view exists.
    private fun render(event: AppEvent, state: AppState) {
        // ModeChanged passes the new mode to handleEvent, and SignOut re-reads the current mode
        // from state. CurrentLocationChanged is ignored, so the subtitle's location data is
        // refreshed only on the next bind.
        when (event) {
            is AppEvent.Map -> when (val change = event.map) {
                is MapChange.ModeChanged -> handleEvent(change.mode)
                else -> Unit
            }
            is AppEvent.CurrentLocationChanged -> Unit
            is AppEvent.SignOut -> handleEvent(state.map.mode)
            else -> Unit
        }
    }
}

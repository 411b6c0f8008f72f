/*
 * Shows a Google map driven by the app's shared state store. The fragment subscribes to the
 * activity host, and each MapUpdated or Map event runs applyMapState or refreshMapOverlays, which
 * rebuild the ground overlays, the overlay picker and the spot markers from the current MapState.
 * User input (marker taps, button clicks, overlay picks, links, sheet dismissals) mostly
 * dispatches Map actions to the host, and the resulting events come back through render; only
 * camera moves and the my-location layer are set directly. Three bottom sheets (categories, spots,
 * spot detail) are shown and hidden per selection mode. The GoogleMap arrives asynchronously, so
 * map calls are skipped while it is null, and onMapReady applies the state again.
 */
package app.map

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.util.Size
import android.util.SizeF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.solbevia.fespli.FespliApplication
import com.solbevia.fespli.map.SpotCategoriesFragment
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.model.GroundOverlay
import com.solbevia.fespli.model.Location
import com.solbevia.fespli.model.Map
import com.solbevia.fespli.model.Spot
import com.solbevia.fespli.view.ButtonGroup

import databinding.FragmentMapBinding
import app.action.Action as AppAction
import app.action.ViewEvent as AppEvent
import app.action.AppState
import app.action.MapChange
import app.action.MapEvent
import app.festival.LinkTarget
import app.festival.MapState
import app.festival.Route
import app.festival.SpotBitmapRenderer
import app.festival.SpotImageMapper
import app.festival.SpotSelection
import state.store.Subscription
import app.home.DeferredActionRunnable
import app.main.BackStackFragmentView
import app.main.dpToPx
import app.parcel.AppHelpers
import app.main.getColorByName
import app.main.getNamedImage
import app.main.getStringByName
import app.main.setGone
import app.main.setInvisible
import app.main.setVisible
import app.ui.Optional
import app.ui.TextBinding
import app.parcel.SpotImageData
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import app.ui.widgets.ButtonGroupItem
import app.ui.widgets.LinkHandler
import app.ui.widgets.OnIndexSelectedListener
import app.ui.widgets.UrlLinkMovementMethod

import fm.radiocrazy.R

/**
 * Serves as the map's click, marker, overlay-picker and URL listener itself, so every callback
 * below is wired to this instance in onCreateView or onMapReady.
 */
class MapFragment : Fragment(), BackStackFragmentView, OnMapReadyCallback,
    GoogleMap.OnMarkerClickListener, MapListener, View.OnClickListener,
    OnIndexSelectedListener, LinkHandler.SelectionCallbacks.SelectionListener,
    UrlLinkMovementMethod.UrlClickListener {

    private lateinit var tbaView: FrameLayout
    private lateinit var tbaMessageTextView: TextView
    private lateinit var menuButton: FloatingActionButton
    private lateinit var defaultButton: ImageButton
    private lateinit var myLocationButton: ImageButton
    private lateinit var controlButtonDivider: View

    private lateinit var categoriesBottomSheet: FrameLayout
    private lateinit var spotsBottomSheet: FrameLayout
    private lateinit var spotDetailBottomSheet: FrameLayout

    private lateinit var groundOverlayButtonGroup: ButtonGroup

    private lateinit var categoriesBottomSheetBehavior: BottomSheetBehavior<FrameLayout>
    private lateinit var spotsBottomSheetBehavior: BottomSheetBehavior<FrameLayout>
    /**
     * Unlike the other sheet behaviors this one is not private; it is assigned in onCreateView and
     * used by expandSpotDetailSheet.
     */
    lateinit var spotDetailBottomSheetBehavior: BottomSheetBehavior<FrameLayout>

    private lateinit var categoriesBottomSheetShadow: View
    private lateinit var spotsBottomSheetShadow: View
    private lateinit var spotDetailBottomSheetShadow: View

    private var hasLocation = false
    /**
     * Created by applyMapState only when a map config exists and location is enabled, so until
     * then onStart, onStop and the permission callback do nothing.
     */
    private var locationTracker: LocationTracker? = null
    private var googleMap: GoogleMap? = null
    /**
     * Host store subscription that feeds render; replaced in onViewCreated and cleared in
     * onDestroyView so a destroyed view receives no events.
     */
    private var renderSubscription: Subscription? = null
    /**
     * Disposable of the current marker-image pipeline; renderSpotMarkers disposes it before
     * starting a new one, so results from an earlier, slower render cannot add markers after a
     * newer one.
     */
    private var markersDisposable: Disposable? = null
    private var tbaMessageProcessor: LinkHandler? = null
    /**
     * Holds a link that reached showLink while the fragment had no context; such a link is stored
     * here instead of being resolved.
     */
    @JvmField var pendingLink: DeepLink? = null
    /**
     * markers lists every spot marker on the map so the next render can remove them, and
     * markerSpots maps each marker to its Spot for onMarkerClick; both are cleared together.
     */
    val markers = ArrayList<Marker>()
    val markerSpots = HashMap<Marker, Spot>()
    /**
     * Shown height, in dp, of all three bottom sheets; it is converted with dpToPx each time it is
     * applied.
     */
    private val peekHeightDp = 200F
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * True until applyMapState moves the camera to the map's configured position; a MapReset event
     * sets it again, so only the next state update recentres and later updates leave the user's
     * camera alone.
     */
    private var firstCameraPending = true

    override fun inflateMenu(actionBar: ActionBar, inflater: LayoutInflater) {
        TextBinding.bindTitle(actionBar, inflater.context.getString(R.string.map_title))
        actionBar.setHomeAsUpIndicator(null)
        actionBar.setDisplayHomeAsUpEnabled(false)
    }

    override fun onResume() {
        super.onResume()
        // Posting to the main looper runs the deferred action after onResume has returned, not
        // inside it.
        mainHandler.post(DeferredActionRunnable(this))
    }

    override fun onStart() {
        super.onStart()
        locationTracker?.let {
            it.start()
        }
    }

    override fun onStop() {
        super.onStop()
        locationTracker?.let {
            // The tracker itself is the registered location callback, so it is also the key for
            // removing updates; onStart starts it again.
            it.locationClient.removeLocationUpdates(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentMapBinding>(
            inflater, R.layout.fragment_map, container,
            false)

        // Each binding value is null when there is no activity host or the host has no state.
        binding.setColors(AppHelpers.getActivityHost(this)?.state?.colors)
        binding.setDrawables(AppHelpers.getActivityHost(this)?.state?.drawables)
        binding.setStrings(AppHelpers.getActivityHost(this)?.state?.strings)

        val view = binding.root

        groundOverlayButtonGroup = view.findViewById(R.id.map_ground_overlay_button_group)

        tbaView = view.findViewById(R.id.map_tba)
        tbaMessageTextView = view.findViewById(R.id.map_tba_message)
        menuButton = view.findViewById(R.id.map_menu_button)
        defaultButton = view.findViewById(R.id.map_default_button)
        myLocationButton = view.findViewById(R.id.map_my_location_button)
        controlButtonDivider = view.findViewById(R.id.map_control_button_divider)
        categoriesBottomSheet = view.findViewById(R.id.map_categories_bottom_sheet)
        spotsBottomSheet = view.findViewById(R.id.map_spots_bottom_sheet)
        spotDetailBottomSheet = view.findViewById(R.id.map_spot_detail_bottom_sheet)

        categoriesBottomSheetBehavior = BottomSheetBehavior.from(categoriesBottomSheet)
        spotsBottomSheetBehavior = BottomSheetBehavior.from(spotsBottomSheet)
        spotDetailBottomSheetBehavior = BottomSheetBehavior.from(spotDetailBottomSheet)

        categoriesBottomSheetShadow = view.findViewById(R.id.map_categories_bottom_sheet_shadow)
        spotsBottomSheetShadow = view.findViewById(R.id.map_spots_bottom_sheet_shadow)
        spotDetailBottomSheetShadow = view.findViewById(R.id.map_spot_detail_bottom_sheet_shadow)

        menuButton.setOnClickListener(this)
        defaultButton.setOnClickListener(this)
        myLocationButton.setOnClickListener(this)
        groundOverlayButtonGroup.setListener(this)

        // Each sheet starts with peek height 0 and is hideable, so it takes no space until
        // showSheet gives it a height; the categories sheet gets its real peek in onViewCreated.
        categoriesBottomSheetBehavior.setPeekHeight(0, true)
        categoriesBottomSheetBehavior.isHideable = true
        categoriesBottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The categories shadow follows the state of the spots sheet.
                if (TextBinding.isSheetHidden(spotsBottomSheetBehavior)) {
                    categoriesBottomSheetShadow.visibility = View.INVISIBLE
                } else {
                    categoriesBottomSheetShadow.visibility = View.VISIBLE
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

        spotsBottomSheetBehavior.setPeekHeight(0, true)
        spotsBottomSheetBehavior.isHideable = true
        spotsBottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Hiding the spots sheet while a category is selected clears the selection; in any
                // other mode a hidden spots sheet only hides its shadow.
                if (TextBinding.isSheetHidden(spotsBottomSheetBehavior)) {
                    val mode = AppHelpers.getActivityHost(this@MapFragment)?.state?.map?.mode
                    if (mode is SpotSelection.SelectedCategory) {
                        AppHelpers.getActivityHost(this@MapFragment)?.dispatch(
                                AppAction.Map(
                                    MapEvent.ClearSelection
                                )
                            )
                    }
                    spotsBottomSheetShadow.visibility = View.INVISIBLE
                } else {
                    spotsBottomSheetShadow.visibility = View.VISIBLE
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

        spotDetailBottomSheetBehavior.setPeekHeight(0, true)
        spotDetailBottomSheetBehavior.isHideable = true
        spotDetailBottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Whenever the detail sheet becomes hidden, ResetMap is dispatched to the host
                // before the shadow is hidden.
                if (TextBinding.isSheetHidden(spotDetailBottomSheetBehavior)) {
                    AppHelpers.getActivityHost(this@MapFragment)?.dispatch(
                            AppAction.Map(
                                MapEvent.ResetMap
                            )
                        )
                    spotDetailBottomSheetShadow.visibility = View.INVISIBLE
                } else {
                    spotDetailBottomSheetShadow.visibility = View.VISIBLE
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

        // All shadows start hidden; the sheet callbacks show each one only while its sheet is not
        // hidden.
        categoriesBottomSheetShadow.visibility = View.INVISIBLE
        spotsBottomSheetShadow.visibility = View.INVISIBLE
        spotDetailBottomSheetShadow.visibility = View.INVISIBLE

        val context = view.context
        // Turns the tba message into clickable links and reports URL taps back through onUrlClick;
        // it is released in onDestroyView.
        tbaMessageProcessor = LinkHandler(context, this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (childFragmentManager.findFragmentById(R.id.map) as? SupportMapFragment)?.getMapAsync(this)
        // Any earlier subscription is dropped before subscribing again, so render runs once per
        // event.
        renderSubscription?.unsubscribe()
        renderSubscription = AppHelpers.getActivityHost(this)?.subscribe(::render)

        // Without a context the categories sheet keeps peek 0 and stays out of sight.
        val context = context ?: return
        val peekHeight = dpToPx(context, peekHeightDp).toInt()
        // The categories sheet starts collapsed at the peek height, the initial view of the
        // screen.
        categoriesBottomSheetBehavior.setPeekHeight(peekHeight, false)
        categoriesBottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun onDestroyView() {
        super.onDestroyView()

        renderSubscription?.unsubscribe()
        renderSubscription = null

        tbaMessageProcessor?.release()
        tbaMessageProcessor = null

        markersDisposable?.dispose()
        markersDisposable = null
        // Ground overlay loads still in flight are disposed so they cannot reach
        // placeGroundOverlay after the view is gone.
        groundOverlayMap.values.forEach { it.second?.dispose() }
        groundOverlayMap.clear()
    }

    override fun onLocationResult(result: LocationResult) {
        val location = Location(result.lastLocation.latitude,
                result.lastLocation.longitude)
        // Each fix is sent to the store as the current location; this fragment does not move the
        // camera for it.
        AppHelpers.getActivityHost(this)?.dispatch(
                AppAction.CurrentLocation(
                    location
                )
            )
        if (!hasLocation) {
            hasLocation = true
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Updates are started whatever the user chose; only the my-location layer depends on the
        // fine-location grant.
        locationTracker?.startLocationUpdates()

        val context = context ?: return
        if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap?.isMyLocationEnabled = true
        }
    }

    override fun showFragment(fragment: Fragment, tag: String) {
        AppHelpers.addFragment(this, R.id.map_frame, fragment, tag)
    }

    override fun showLink(link: DeepLink) {
        val context = context
        // Without a context the link cannot be resolved, so it is kept in pendingLink and nothing
        // is dispatched.
        if (context == null) {
            pendingLink = link
            return
        }

        val target = link.resolve(context)
        // Only links resolving to an in-app route are handled here; other targets, and the routes
        // not listed, do nothing.
        if (target is LinkTarget.InternalApp) {
            when (val route = target.link) {
                is Route.Feed -> {
                    // A feed link clears the map selection.
                    AppHelpers.getActivityHost(this)?.dispatch(
                            AppAction.Map(
                                    MapEvent.ClearSelection
                            )
                    )
                }
                is Route.Map -> {
                    // A map link may carry a location to animate to and a ground overlay id to
                    // select; either part may be absent, and an id not found in the state selects
                    // nothing.
                    route.location?.let {
                        googleMap?.animateCamera(CameraUpdateFactory.newLatLng(it.toLatLng()))
                    }

                    val groundOverlay = getMapState()?.groundOverlays?.firstOrNull { it.id == route.groundOverlayId }
                    if (groundOverlay != null) {
                        AppHelpers.getActivityHost(this)?.dispatch(
                                AppAction.Map(
                                        MapEvent.SelectGroundOverlay(
                                                groundOverlay
                                        )
                                )
                        )
                    }
                }
                is Route.Spot -> {
                    // Spot and category links look the id up in the current map state and return
                    // without dispatching when it is missing.
                    val spot = getMapState()?.spots?.firstOrNull { it.id == route.id }
                            ?: return
                    AppHelpers.getActivityHost(this)?.dispatch(
                            AppAction.Map(
                                    MapEvent.SelectSpot(
                                            spot
                                    )
                            )
                    )
                }
                is Route.SpotCategory -> {
                    val category = getMapState()?.categories?.firstOrNull { it.id == route.id }
                            ?: return
                    AppHelpers.getActivityHost(this)?.dispatch(
                            AppAction.Map(
                                    MapEvent.SelectSpotCategory(
                                            category
                                    )
                            )
                    )
                }
                else -> {
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.map_my_location_button -> {
                // Does nothing until the tracker has a last known location or while there is no
                // tracker.
                val location = locationTracker?.lastLocation ?: return
                googleMap?.animateCamera(CameraUpdateFactory.newLatLng(
                        LatLng(location.latitude,
                                location.longitude)))
            }
            R.id.map_default_button -> {
                val context = context ?: return
                val state = getMapState() ?: return
                // Animates back to the map's configured camera position; needs a context, map
                // state and a map config, otherwise nothing happens.
                val cameraPosition = state.map?.toCameraPosition(context) ?: return
                googleMap?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
            }
            R.id.map_menu_button -> {
                (childFragmentManager.findFragmentById(R.id.map_categories) as? SpotCategoriesFragment)?.let {
                    it.recyclerView.scrollToPosition(0)
                }
                expandCategoriesSheet()
            }
        }
    }

    override fun onMapReady(readyMap: GoogleMap) {
        val context = context ?: return

        // Stored before styling so that applyMapState and render can reach the map from now on.
        googleMap = readyMap

        val style = MapStyleOptions.loadRawResourceStyle(context, R.raw.google_map_style)
        // Each map call here rethrows a RemoteException as the unchecked RuntimeRemoteException,
        // so failures surface as crashes instead of being ignored.
        try {
            readyMap.setMapStyle(style)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        googleMap?.let {
            try {
                it.isIndoorEnabled = false
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
        googleMap?.let {
            try {
                it.isBuildingsEnabled = false
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
        googleMap?.let {
            try {
                it.isTrafficEnabled = false
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
        googleMap?.uiSettings?.let {
            try {
                it.isMyLocationButtonEnabled = false
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
        googleMap?.let {
            try {
                it.setOnMarkerClickListener(this)
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }

        // Applies any state that arrived before the map was ready; without a host state the map
        // keeps only the settings above.
        val state = AppHelpers.getActivityHost(this)?.state?.map ?: return
        applyMapState(state)
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        // A marker with no spot returns false, leaving the map's default marker handling in place;
        // spot markers consume the tap and dispatch SelectSpotMarker.
        val spot = markerSpots[marker] ?: return false
        AppHelpers.getActivityHost(this)?.dispatch(
                AppAction.Map(
                    MapEvent.SelectSpotMarker(
                        spot
                    )
                )
        )
        return true
    }

    override fun onCategoriesCleared() {
    }

    override fun onTrackingStopped() {
    }

    override fun onLocationAvailability(availability: LocationAvailability) {
    }

    override fun onIndexSelected(index: Int) {
        // The index is looked up in the state's groundOverlays list; an index out of range
        // dispatches nothing.
        val groundOverlay = getMapState()?.groundOverlays?.getOrNull(index) ?: return
        AppHelpers.getActivityHost(this)?.dispatch(
                AppAction.Map(
                    MapEvent.SelectGroundOverlay(
                        groundOverlay
                    )
                )
        )
    }

    /**
     * Called by the store subscription with each event and the state after it; events not listed
     * are ignored.
     */
    private fun render(event: AppEvent, state: AppState) {
        when (event) {
            is AppEvent.MapReset -> {
                // Only sets the flag; the camera moves on the next applyMapState.
                firstCameraPending = true
            }
            is AppEvent.MapUpdated -> {
                applyMapState(state.map)
            }
            is AppEvent.Map -> {
                val change = event.map
                if (change is MapChange.ModeChanged) {
                    val mode = change.mode
                    // Overlays and markers are rebuilt first, since the new mode decides which
                    // spots are drawn and at what size.
                    refreshMapOverlays()
                    when (mode) {
                        is SpotSelection.NoSelection -> {
                            // With nothing selected the categories list is shown again.
                            expandCategoriesSheet()
                        }
                        is SpotSelection.SelectedCategory -> {
                            collapseCategoriesSheet()
                            val context = context
                            if (context != null) {
                                // A selected category hides the categories sheet and shows the
                                // spots sheet at the peek height, if a context exists.
                                TextBinding.showSheet(spotsBottomSheetBehavior, dpToPx(context, peekHeightDp).toInt())
                            }
                        }
                        is SpotSelection.SelectedSpot -> {
                            // A selected spot hides the categories and spots sheets, shows the
                            // detail sheet and animates the camera to the spot without changing
                            // the zoom.
                            collapseCategoriesSheet()
                            collapseSpotDetailSheet()
                            expandSpotDetailSheet()
                            val location = mode.spot.location
                            googleMap?.animateCamera(CameraUpdateFactory.newLatLng(location.toLatLng()))
                        }
                        is SpotSelection.SelectedSpotAndCategory -> {
                            collapseCategoriesSheet()
                            collapseSpotDetailSheet()
                            expandSpotDetailSheet()
                            val location = mode.spot.location
                            googleMap?.animateCamera(CameraUpdateFactory.newLatLng(location.toLatLng()))
                        }
                    }
                } else if (change is MapChange.CurrentGroundOverlayChanged) {
                    refreshMapOverlays()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Applies a MapState in order: first-camera move, zoom limits, camera bounds, optional blank
     * base map with a tile overlay, location controls and tracker, tba panel, then overlays and
     * markers. It needs a context, and every map call is skipped while googleMap is null.
     */
    private fun applyMapState(c0: MapState) {
        val context = context ?: return

        // moveCamera jumps without animation; the flag is cleared after this attempt, so later
        // updates keep the current camera.
        if (firstCameraPending) {
            c0.map?.toCameraPosition(context)?.let {
                googleMap?.moveCamera(CameraUpdateFactory.newCameraPosition(it))
            }
            firstCameraPending = false
        }

        googleMap?.let {
            // Without a map config the zoom range falls back to 2 through 20.
            val minZoom = c0.map?.getMinZoom(context) ?: 2F
            try {
                it.setMinZoomPreference(minZoom)
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
        googleMap?.let {
            val maxZoom = c0.map?.let { map -> Map.computeZoomLevel(map.maxZoom, context).toFloat() } ?: 20F
            try {
                it.setMaxZoomPreference(maxZoom)
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
        // The first area whose type is "bounds" limits where the camera target may go; with no
        // such area the target is not limited here.
        c0.areas.firstOrNull { it.type == "bounds" }?.toLatLngBounds()?.let { bounds ->
            googleMap?.let {
                try {
                    it.setLatLngBoundsForCameraTarget(bounds)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
            }
        }

        val application = context.applicationContext as? FespliApplication
        // When the application asks to hide the base map, the map's own tiles are turned off and
        // MapIconProvider tiles in the window background tint are drawn beneath other overlays at
        // zIndex -1, without fade-in.
        if (application?.hideBaseMap == true) {
            googleMap?.let {
                try {
                    it.mapType = GoogleMap.MAP_TYPE_NONE
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
            }

            // A color named windowBackgroundTint found by name takes precedence over the packaged
            // color resource.
            val tint = context.getColorByName("windowBackgroundTint") ?: ContextCompat.getColor(context,
                    R.color.windowBackgroundTint)
            val tileOverlayOptions = TileOverlayOptions()
            val tileProvider = MapIconProvider(tint, context)
            tileOverlayOptions.tileProvider(tileProvider)
            tileOverlayOptions.zIndex(-1.0F)
            tileOverlayOptions.fadeIn(false)
            googleMap?.let {
                try {
                    it.addTileOverlay(tileOverlayOptions)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
            }
        }

        // Location counts as enabled when there is no tenant; when disabled, the button and
        // divider are hidden, and this method never shows them again.
        val locationEnabled = AppHelpers.getActivityHost(this)?.state?.tenant?.locationEnabled ?: true

        if (!locationEnabled) {
            myLocationButton.setGone()
            controlButtonDivider.setGone()
        }

        // Uses an empty message when no string named tba_message is found.
        val tbaText = this.context?.getStringByName("tba_message") ?: ""
        tbaMessageTextView.text = tbaMessageProcessor?.linkify(tbaText)

        // With no map config the tba panel is shown; with one it is hidden and location tracking
        // is set up.
        if (c0.map == null) {
            tbaView.setVisible()
        } else {
            tbaView.setInvisible()

            if (locationEnabled) {
                // The previous tracker's updates are removed before a new tracker replaces it, so
                // repeated state updates leave one tracker registered.
                locationTracker?.let { it.locationClient.removeLocationUpdates(it) }
                locationTracker = LocationTracker(context, this, this)
                // From API 23 location permission is a runtime grant: if fine location is already
                // granted the layer and updates start at once, otherwise start() runs. Below 23
                // the layer is enabled straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED
                    ) {
                        googleMap?.isMyLocationEnabled = true
                        locationTracker?.startLocationUpdates()
                    } else {
                        locationTracker?.start()
                    }
                } else {
                    googleMap?.isMyLocationEnabled = true
                    locationTracker?.start()
                }
            }
        }

        // Overlays and markers are rebuilt on every state application.
        refreshMapOverlays()
    }

    /**
     * Replaces every spot marker with new ones for the given spots, building the marker images
     * asynchronously and adding markers on the main thread.
     */
    private fun renderSpotMarkers(spots: List<Spot>, mode: SpotSelection) {
        val context = context ?: return

        markers.forEach {
            try {
                it.remove()
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
        markers.clear()
        // Both collections are emptied before the null-map check, so without a map no removed
        // markers stay recorded.
        markerSpots.clear()

        val readyMap = googleMap ?: return

        // Example: SelectedSpotAndCategory keeps only spots of its category, while SelectedSpot
        // keeps all spots.
        val filteredSpots = when (mode) {
            is SpotSelection.SelectedSpot -> spots
            is SpotSelection.SelectedSpotAndCategory -> spots.filter { it.category == mode.category }
            is SpotSelection.SelectedCategory -> spots.filter { it.category == mode.category }
            is SpotSelection.NoSelection -> spots
        }

        markersDisposable?.let { it.dispose() }
        markersDisposable = filteredSpots.map {
            // The selected spot is sized 43 by 53 dp and every other spot 26 by 33 dp; each side
            // goes through dpToPx and is truncated to a whole pixel count.
            val size = when (mode) {
                is SpotSelection.SelectedSpot -> {
                    if (it == mode.spot) {
                        SizeF(43F, 53F)
                    } else {
                        SizeF(26F, 33F)
                    }
                }
                is SpotSelection.SelectedSpotAndCategory -> {
                    if (it == mode.spot) {
                        SizeF(43F, 53F)
                    } else {
                        SizeF(26F, 33F)
                    }
                }
                else -> {
                    SizeF(26F, 33F)
                }
            }.let {
                val value = dpToPx(context, it.width)
                val width = value.toInt()
                val value2 = dpToPx(context, it.height)
                val height = value2.toInt()
                Size(width, height)
            }

            // Key built from icon, color and pixel size and passed to the renderer; e.g. icon bar,
            // color blue at 52x66 gives "bar_blue_52x66", so one icon at two sizes gives two keys.
            val uniqueKey = "${it.icon}_${it.color}_" + "${size.width}x${size.height}"
            val width = size.width
            val height = size.height
            // Frame and content bitmaps are loaded from drawables once and kept on Spot's shared
            // fields for every later marker; if a drawable is not found the field stays null and
            // the next call tries again.
            val frameBitmap = Spot.frameBitmap ?: context.findDrawable(R.drawable.marker_icon_frame)?.let { drawable -> drawable.toBitmap() }.also { bitmap ->
                Spot.frameBitmap = bitmap
            }
            val contentBitmap = Spot.contentBitmap ?: context.findDrawable(R.drawable.marker_icon_content)?.let { drawable -> drawable.toBitmap() }.also { bitmap ->
                Spot.contentBitmap = bitmap
            }
            // An icon already in Spot.imageCache is emitted at once; otherwise the image named
            // map_icon_ plus the icon is loaded, and an empty Optional stands for an image that
            // could not be found.
            val spotImage = Spot.imageCache[it.icon]?.let { bitmap -> Observable.just(Optional(bitmap)) }
                    ?: context.getNamedImage("map_icon_${it.icon}").loadBitmap(context).map { image -> image.map { bitmap -> Optional(bitmap) }.orElse(Optional()) }

            val spotBitmapRenderer = SpotBitmapRenderer(
                it, context, width, height, frameBitmap, contentBitmap, uniqueKey
            )
            // Each spot's chain runs image, then rendered bitmap, then two SpotImageMapper steps;
            // the cast below expects it to end in a Pair of the spot and its image data.
            val renderedSpot = spotImage.map(spotBitmapRenderer)
            val frontMarkerImage = renderedSpot.map(SpotImageMapper(it, 0))
            frontMarkerImage.map(SpotImageMapper(it, 1))
        }.let {
            // zip waits for one result from every spot and emits them as one list in spot order;
            // with delayError false the first failure goes to the error handler. An empty spot
            // list produces no list, so no markers are added.
            Observable.zip(it, { results -> results.map { result -> @Suppress("UNCHECKED_CAST") (result as Pair<Spot, SpotImageData>) } }, false, 5)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({ addSpotMarkers(readyMap, it) },
            {
                // When the marker images cannot be built, the spots get default markers instead.
                filteredSpots.forEach { spot ->
                    readyMap.addMarker(MarkerOptions().position(spot.location.toLatLng()))?.let { marker ->
                        markers.add(marker)
                        markerSpots[marker] = spot
                    }
                }
            })
    }

    /**
     * Maps a ground overlay id to the placed map overlay, null until its image has loaded, and to
     * the subscription loading it; refreshMapOverlays rebuilds it and onDestroyView disposes the
     * subscriptions.
     */
    val groundOverlayMap = HashMap<Int, Pair<com.google.android.gms.maps.model.GroundOverlay?, Disposable?>>()

    /**
     * Places a loaded ground overlay image between its corners, shown only when it is the current
     * ground overlay. A load whose entry a later refresh has dropped, an overlay without corners
     * or an image that could not be loaded places nothing.
     */
    private fun placeGroundOverlay(groundOverlay: GroundOverlay, bitmap: android.graphics.Bitmap?) {
        val map = googleMap ?: return
        val entry = groundOverlayMap[groundOverlay.id] ?: return
        val southWest = groundOverlay.southWest ?: return
        val northEast = groundOverlay.northEast ?: return
        bitmap ?: return
        val options = GroundOverlayOptions()
            .image(BitmapDescriptorFactory.fromBitmap(bitmap))
            .positionFromBounds(LatLngBounds(southWest, northEast))
            .bearing(groundOverlay.bearing)
            .visible(getMapState()?.currentGroundOverlay?.id == groundOverlay.id)
        val placed = map.addGroundOverlay(options) ?: return
        // The load's disposable stays next to the placed overlay, so the next refresh can remove
        // one and dispose the other.
        groundOverlayMap[groundOverlay.id] = placed to entry.second
    }

    private fun refreshMapOverlays() {
        val c0 = getMapState() ?: return
        // Only overlays with order above 0 are loaded or offered in the picker.
        val validGroundOverlays = c0.groundOverlays.filter { it.order > 0 }

        val context = context
        if (context != null) {
            // Every refresh removes all placed overlays and disposes their loads, then starts new
            // loads; each result reaches placeGroundOverlay on the main thread, and load errors
            // are dropped.
            groundOverlayMap.values.forEach {
                it.first?.let { overlay ->
                    try {
                        overlay.remove()
                    } catch (e: RemoteException) {
                        throw RuntimeRemoteException(e)
                    }
                }
                it.second?.let { disposable -> disposable.dispose() }
            }
            groundOverlayMap.clear()
            validGroundOverlays.forEach {
                val subscription = it.load(context).observeOn(AndroidSchedulers.mainThread()).subscribe({ bitmap -> placeGroundOverlay(it, bitmap.orElse(null)) },
                    { })
                groundOverlayMap[it.id] = null to subscription
            }
        }

        val currentGroundOverlay = c0.currentGroundOverlay

        val context1 = this.context
        if (context1 != null) {
            // The picker is hidden for 0 or 1 usable overlays, since there is nothing to switch
            // between; its items are still set.
            if (validGroundOverlays.size <= 1) {
                groundOverlayButtonGroup.setInvisible()
            } else {
                groundOverlayButtonGroup.setVisible()
            }
            groundOverlayButtonGroup.setItems(validGroundOverlays.map {
                // An overlay whose icon names a loadable image shows that image, otherwise its
                // title; the item matching the current overlay is marked selected.
                val imageDrawable = if (it.icon.isNullOrEmpty()) null else context1.getNamedImage("ground_overlay_icon_${it.icon}")
                if (imageDrawable != null) {
                    ButtonGroupItem(null, imageDrawable,
                            currentGroundOverlay?.let { overlay -> it.id == overlay.id }
                                    ?: false)
                } else {
                    ButtonGroupItem(it.title, null,
                            currentGroundOverlay?.let { overlay -> it.id == overlay.id }
                                    ?: false)
                }
            })
        }

        val groundOverlay = c0.currentGroundOverlay

        // Only overlays already placed get their visibility set; right after a reload none are,
        // and placeGroundOverlay sets visibility as each one is placed.
        validGroundOverlays.forEach {
            val overlay = groundOverlayMap[it.id]?.first ?: return@forEach
            val visible = groundOverlay?.let { current -> it.id == current.id }
                    ?: false
            try {
                overlay.isVisible = visible
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }

        val allSpots = c0.spots
        val mode = c0.mode
        val groundOverlay1 = c0.currentGroundOverlay
        // A spot stays if it belongs to no overlay, if no overlay is current, or if it belongs to
        // the current one; e.g. with overlay 2 current, a spot on overlay 3 is dropped and a spot
        // with no overlay stays.
        val filteredSpots = allSpots.filter {
            val spotGroundOverlay = it.groundOverlay
            spotGroundOverlay == null || groundOverlay1 == null || (spotGroundOverlay.id == groundOverlay1.id)
        }
        // The category modes keep only that category's spots before markers are drawn.
        when (mode) {
            is SpotSelection.SelectedSpot ->
                renderSpotMarkers(filteredSpots, mode)
            is SpotSelection.SelectedSpotAndCategory ->
                renderSpotMarkers(filteredSpots.filter { it.category == mode.category }, mode)
            is SpotSelection.SelectedCategory -> {
                renderSpotMarkers(filteredSpots.filter { it.category == mode.category }, mode)
            }
            is SpotSelection.NoSelection ->
                renderSpotMarkers(filteredSpots, mode)
        }
    }

    override fun onUrlClick(widget: TextView, uri: Uri) {
        // A URL tapped in the tba message is dispatched as OpenUrl with the SYSTEM opener.
        val action = AppAction.OpenUrl(
                DeepLink(uri.toString(), DeepLink.Opener.SYSTEM))
        AppHelpers.getActivityHost(this)?.dispatch(action)
    }

    /**
     * Null when there is no activity host or no state.
     */
    private fun getMapState(): MapState? {
        return AppHelpers.getActivityHost(this)?.state?.map
    }

    /**
     * Shows the detail sheet at the peek height; does nothing without a context.
     */
    fun expandSpotDetailSheet() {
        val context = context ?: return
        val behavior = spotDetailBottomSheetBehavior
        val height = dpToPx(context, peekHeightDp).toInt()
        TextBinding.showSheet(behavior, height)
    }

    /**
     * Hides the spots sheet through TextBinding.hideSheet; the detail sheet's own behavior is not
     * touched.
     */
    fun collapseSpotDetailSheet() {
        TextBinding.hideSheet(spotsBottomSheetBehavior)
    }

    fun expandCategoriesSheet() {
        val context = context ?: return
        val behavior = categoriesBottomSheetBehavior
        val height = dpToPx(context, peekHeightDp).toInt()
        TextBinding.showSheet(behavior, height)
    }

    /**
     * Hides the categories sheet; expandCategoriesSheet shows it again at the peek height.
     */
    fun collapseCategoriesSheet() {
        TextBinding.hideSheet(categoriesBottomSheetBehavior)
    }
}

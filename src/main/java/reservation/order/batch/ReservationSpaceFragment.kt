/*
 * Shows a reservation's area on a Google map above a fixed-height panel of child pages, the first
 * of which is a ReservationOrderBatchFragment built from the same reservation, ticket and party
 * detail this fragment receives as arguments. On view creation it fetches the reservation's orders
 * for the ticket's type, seeds the batch page with an empty order state, and subscribes to the
 * map. Three asynchronous results feed moveCameraToArea: the fetched detail and two overlay images
 * loaded in onMapReady. The camera animates only once all three are present, and when the
 * animation finishes the default overlay gives way to the reservation overlay. Selections arriving
 * through onOrderableSelected pop the top child page and are written into the batch page's order
 * state, while the child back stack drives the content toolbar's title, icon and back arrow.
 */
package reservation.order.batch

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ui.TextBinding
import bindings.FragmentReservationSpaceBinding as ReservationSpaceBinding
import app.festival.ReservationOrderBatch
import app.main.FragmentDisplayer
import com.solbevia.fespli.model.ReservationOrderable
import com.solbevia.fespli.model.SaveAction
import app.festival.PartyDetail
import app.festival.ReservationDetail
import app.home.DeferredActionRunnable
import app.main.Labeled
import app.main.dpToPx
import app.main.dpToPxForView
import app.main.getStringByName
import app.main.latitudeToMercator
import app.main.setGone
import app.main.setVisible
import app.orderable.OrderableList.OrderableRef
import app.orderable.OrderableSelectionListener
import app.orderable.SelectionEvent
import app.parcel.AppHelpers
import state.store.Subscription
import app.ticket.TicketDetailHost
import app.ui.applySchedulers
import app.ui.setImage
import app.ui.widgets.BackStackController
import app.ui.widgets.ContentListener
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import android.graphics.Bitmap
import com.google.android.gms.maps.model.MapStyleOptions
import com.solbevia.fespli.model.Map
import com.solbevia.fespli.model.Reservation
import com.solbevia.fespli.model.ReservationBatch as ReservationSpace
import com.solbevia.fespli.model.Ticket
import app.action.ViewEvent as AppEvent
import app.action.AppState
import fm.radiocrazy.R
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Hosts its own child back stack in R.id.reservation_space_content, acts as the map's ready and
 * camera-animation callback, and receives selections from the order pages.
 */
class ReservationSpaceFragment : Fragment(),
        FragmentManager.OnBackStackChangedListener,
        View.OnClickListener,
        Labeled,
        OnMapReadyCallback,
        GoogleMap.CancelableCallback,
        ContentListener,
        FragmentDisplayer,
        OrderableSelectionListener {

    override fun getTitle(): String? {
        return label
    }

    private lateinit var mapContainer: FrameLayout

    private lateinit var contentContainer: FrameLayout

    private lateinit var contentToolbar: Toolbar

    private lateinit var contentToolbarIcon: ImageView

    private lateinit var contentToolbarTitle: TextView

    /**
     * Options for the overlay titled "space_reservation". It is held here unadded until the camera
     * animation finishes, and while it is null moveCameraToArea does nothing.
     */
    private var mapReadyListener: GroundOverlayOptions? = null

    /**
     * The default overlay as added to the map; onFinish removes it and sets this to null.
     */
    private var mapHandle: GroundOverlay? = null

    /**
     * Set in onSaveInstanceState and never cleared in this class. It is exposed as a plain field
     * for Java callers.
     */
    @JvmField
    var instanceStateSaved: Boolean = false

    private var reservation: Reservation? = null

    private var reservationData: ReservationDetail? = null

    private var partyDetail: PartyDetail? = null

    private var ticket: Ticket? = null

    private var subscription: Subscription? = null

    private var disposables: CompositeDisposable? = null

    private var googleMap: GoogleMap? = null

    /**
     * Options of the default overlay, set once its image has loaded. Like mapReadyListener, it
     * must be non-null before the camera can move to the area.
     */
    private var mapInstance: GroundOverlayOptions? = null

    /**
     * Main-thread handler that runs the deferred action half a second after the camera animation
     * ends.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var spaces: List<ReservationSpace> = ReservationSpace.all

    /**
     * Reads the keys written by args(). Any of the three values is null when the caller left it
     * out.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        reservation = arguments?.getParcelable(EXTRA_RESERVATION)
        ticket = arguments?.getParcelable(EXTRA_TICKET)
        partyDetail = arguments?.getParcelable(EXTRA_PARTY_DETAIL)
    }

    /**
     * Toolbar navigation click: the back arrow steps the child panel back one page.
     */
    override fun onClick(v: View) {
        childFragmentManager.popBackStack()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: ReservationSpaceBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_reservation_space, container, false)
        val activity = AppHelpers.getActivityHost(this)
        binding.colors = activity?.state?.colors
        contentContainer = binding.root.findViewById(R.id.reservation_space_content)
        mapContainer = binding.root.findViewById(R.id.reservation_space_map)
        contentToolbar = binding.root.findViewById(R.id.reservation_space_content_toolbar)
        contentToolbarTitle = binding.root.findViewById(R.id.reservation_space_content_toolbar_title)
        contentToolbarIcon = binding.root.findViewById(R.id.reservation_space_content_toolbar_icon)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        childFragmentManager.removeOnBackStackChangedListener(this)
        subscription?.unsubscribe()
        subscription = null
        disposables?.dispose()
        disposables = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        instanceStateSaved = true
    }

    /**
     * The map fragment is asked for its map only after disposables exists, so the overlay loads
     * started in onMapReady can be added to it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentToolbar.setNavigationOnClickListener(this)
        childFragmentManager.addOnBackStackChangedListener(this)
        // Content height is the smaller of 368dp and half the screen minus 100dp. For example, a
        // 1920px screen at density 3 gives min(1104, 960 − 300) = 660px.
        val maxHeight = Math.min(
                view.dpToPxForView(368f),
                view.context.resources.displayMetrics.heightPixels / 2 - view.dpToPxForView(100f)
        )
        contentContainer.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                maxHeight.toInt()
        )
        val ticket = this.ticket
        // The batch page is added only on first creation, because after a restore the child
        // fragment manager brings it back under the same tag.
        if (savedInstanceState == null && ticket != null) {
            val reservation = this.reservation
            val partyDetail = this.partyDetail
            ReservationOrderBatchFragment().also { it.arguments = args(reservation, ticket, partyDetail) }.also { showFragment(it, TAG_RESERVATION_SPACE_ORDER_BATCH) }
        }
        subscription?.unsubscribe()
        val activity = AppHelpers.getActivityHost(this)
        // render ignores every event; the subscription is kept only so it can be released in
        // onDestroyView.
        subscription = activity?.subscribe { viewEvent, appState -> render(viewEvent, appState) }

        disposables = CompositeDisposable()
        val apiClient = AppHelpers.getActivityHost(this)?.state?.api

        // Without an API client, a ticket type or a reservation id, nothing is fetched, so
        // reservationData stays null and the camera never moves to the area.
        val fk_ticketType = ticket?.type?.id
        if (apiClient != null && fk_ticketType != null) {
            val reservationId = reservation?.id
            if (reservationId != null) {
                disposables?.add(apiClient.reservationApi.fetchOrders(reservationId, listOf(fk_ticketType)).applySchedulers()
                        .subscribe({
                            reservationData = ReservationDetail.fromResource(it)
                            // The batch page gets an empty batch of this reservation: one slot per
                            // priority, filled by the choices.
                            reservationData?.let { detail ->
                                (childFragmentManager.findFragmentByTag(TAG_RESERVATION_SPACE_ORDER_BATCH) as? ReservationOrderBatchFragment)?.apply {
                                    // The map is copied into a HashMap so that the order state
                                    // gets a mutable map, giving each ReservationSpace its own
                                    // single-element list with a null slot.
                                    orderState = ReservationOrderBatch(SaveAction.CREATE, detail, null, detail.reservation.area,
                                            HashMap(ReservationSpace.all.associateWith { arrayListOf<ReservationOrderable?>(null) }))
                                    populateList()
                                }
                            }
                            // Runs even when no batch page is found. It only animates if both
                            // overlays have already loaded.
                            moveCameraToArea()
                        }, { }))
            }
        }

        val mapFragment = childFragmentManager.findFragmentById(R.id.reservation_space_map)
        if (mapFragment is SupportMapFragment) {
            mapFragment.getMapAsync(this)
        }
        updateContentToolbar()
    }

    /**
     * The top child page is popped first, so the batch page is showing again when it is
     * repopulated.
     */
    override fun onOrderableSelected(event: SelectionEvent, orderable: OrderableRef) {
        childFragmentManager.popBackStack()
        val fragment = childFragmentManager.findFragmentByTag(TAG_RESERVATION_SPACE_ORDER_BATCH)
        if (fragment is ReservationOrderBatchFragment) {
            val batch = event.item
            if (batch is ReservationSpace) {
                // The orderable is looked up by id among the fetched detail's orderables. If none
                // matches, or the detail is not loaded yet, null is passed on as the value to
                // assign.
                val reservationOrderable = fragment.orderState?.detail?.orderables
                        ?.firstOrNull { it.id == orderable.id }
                // Always writes into slot 0, the single slot each space gets when the order state
                // is created.
                fragment.orderState?.assignOrderable(reservationOrderable, batch, 0)
                fragment.populateList()
            }
        }
    }

    /**
     * Called from the order fetch and from each overlay load, so whichever of the three finishes
     * last triggers the animation. Earlier calls return at this guard or at the missing bounds.
     */
    fun moveCameraToArea() {
        if (mapInstance == null || mapReadyListener == null) return

        val area = reservationData?.reservation?.area
        val bounds = area?.bounds() ?: return
        val rotation = reservationData?.reservation?.area?.bearing ?: return

        // When the area crosses the antimeridian, 360 is added before averaging. For example, a
        // southwest longitude of 170 and a northeast of −170 give (360 + 0) / 2 = 180.
        val center = LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2.0,
                ((if (bounds.northeast.longitude >= bounds.southwest.longitude) 0 else 360).toDouble()
                        + (bounds.northeast.longitude + bounds.southwest.longitude)) / 2.0)
        val mapView = mapContainer
        val tileSize = 256f
        // One 256dp map tile in pixels. Both axes use the same size.
        val latSize = mapView.context.dpToPx(tileSize).toDouble()
        val lngSize = mapView.context.dpToPx(tileSize).toDouble()

        // Largest zoom at which the whole area still fits into the map view
        val northeast = bounds.northeast
        val southwest = bounds.southwest
        // Each fraction is the share of the whole world the area spans on that axis. Latitude is
        // measured in Mercator units over π, and longitude in degrees over 360, with 360 added
        // when the span wraps.
        val latFraction = (latitudeToMercator(northeast.latitude) - latitudeToMercator(southwest.latitude)) / Math.PI
        val lngSpan = northeast.longitude - southwest.longitude
        val lngFraction = (if (lngSpan < 0.0) lngSpan + 360.0 else lngSpan) / 360.0
        // zoom = log2(view pixels / tile pixels / fraction). For example, a 1024px-wide view,
        // 256px tiles and a 1/1024 longitude fraction give log2(4096) = 12.
        val latZoomFrac = Math.log(mapView.measuredHeight / latSize / latFraction) / Math.log(2.0)
        val lngZoomFrac = Math.log(mapView.measuredWidth / lngSize / lngFraction) / Math.log(2.0)
        // The smaller of the two zooms is used so the area fits on both axes. The value is not
        // rounded.
        val lngZoomRound = Math.min(latZoomFrac, lngZoomFrac).toFloat()

        // Centred on the area with no tilt, rotated to the area's bearing.
        val position = CameraPosition(center, lngZoomRound, 0.0F, rotation.toFloat())
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(position)

        // This fragment is the CancelableCallback, so a completed animation lands in onFinish.
        googleMap?.animateCamera(cameraUpdate, this)
    }

    /**
     * Shows the reservation overlay in place of the default one, then schedules
     * DeferredActionRunnable on the main thread 500ms later. Returns early if the reservation
     * overlay has not loaded.
     */
    override fun onFinish() {
        val mapListener = mapReadyListener ?: return
        googleMap?.addGroundOverlay(mapListener)
        mapHandle?.remove()
        mapHandle = null
        handler.postDelayed(DeferredActionRunnable(this), 500L)
    }

    /**
     * An interrupted animation skips the overlay swap, leaving the default overlay on the map.
     */
    override fun onCancel() {

    }

    override fun onMapReady(googleMap: GoogleMap) {
        val context = context ?: return
        this.googleMap = googleMap
        var mapStyleOptions = MapStyleOptions.loadRawResourceStyle(context, R.raw.google_map_style)
        googleMap.setMapStyle(mapStyleOptions)
        this.googleMap?.setIndoorEnabled(false)
        this.googleMap?.setBuildingsEnabled(false)
        this.googleMap?.setTrafficEnabled(false)
        var uiSettings = this.googleMap?.uiSettings
        uiSettings?.isZoomControlsEnabled = false

        // Prefers the overlay flagged isDefault and falls back to the first one listed. Without
        // any overlays, mapInstance stays null and the area camera never runs.
        var groundOverlay = AppHelpers.getActivityHost(this)?.state?.map?.groundOverlays
                ?.find { it.isDefault } ?: AppHelpers.getActivityHost(this)?.state?.map?.groundOverlays?.firstOrNull()

        if (groundOverlay != null) {
            // The image is loaded asynchronously, and an empty result is filtered out, so no
            // options are set for it.
            groundOverlay.load(context)
                    .filter { it.isPresent }
                    .map { overlayOptions(groundOverlay, it.get()) }
                    .subscribe({
                        // The default overlay is added to the map immediately, unlike the
                        // reservation overlay below.
                        mapInstance = it
                        mapHandle = this.googleMap?.addGroundOverlay(it)
                        moveCameraToArea()
                    }, { }).let {
                        disposables?.add(it)
                    }
        }

        var groundOverlay2 = AppHelpers.getActivityHost(this)?.state?.map?.groundOverlays
                ?.find { it.title == "space_reservation" }

        if (groundOverlay2 != null) {
            groundOverlay2.load(context)
                    .filter { it.isPresent }
                    .map { overlayOptions(groundOverlay2, it.get()) }
                    .subscribe({
                        mapReadyListener = it
                        moveCameraToArea()
                    }, { })
                    .let { disposables?.add(it) }
        }

        // Starting camera for the whole map, independent of the area fit, which animates later
        // once everything has loaded.
        val map = AppHelpers.getActivityHost(this)?.state?.map ?: return
        var position : CameraPosition? = null
        val mapData = map.map
        if (mapData != null) {
            position = CameraPosition(mapData.location.toLatLng(),
                                      mapData.getMinZoom(context),
                                      0.0f,
                                      mapData.bearing.toFloat())
        }
        if (position == null) {
            return
        }
        // position is only non-null when map.map was non-null above, which is what the !! calls
        // rely on.
        this.googleMap?.setMinZoomPreference(map.map!!.getMinZoom(context))
        this.googleMap?.setMaxZoomPreference(Map.computeZoomLevel(map.map!!.maxZoom, context).toFloat())
        this.googleMap?.moveCamera(CameraUpdateFactory.newCameraPosition(position))
    }

    override fun onBackStackChanged() {
        updateContentToolbar()
    }

    /**
     * Close and finish requests from child pages are both answered with the same pop on the
     * controller.
     */
    override fun onCloseRequested(backStackController: BackStackController) {
        backStackController.popBackStack(false, false)
    }

    override fun showFragment(fragment: Fragment, fragmentTag: String) {
        AppHelpers.addFragment(this, R.id.reservation_space_content, fragment, fragmentTag)
    }

    override fun onFinishRequested(backStackController: BackStackController) {
        backStackController.popBackStack(false, false)
    }

    /**
     * Empty when detached or when no string resource with that name exists.
     */
    override val label: String
        get() {
            val context = this.context ?: return ""
            return context.getStringByName("reservation_space_title") ?: ""
        }

    fun navigateBack() {
        val parentFragment = parentFragment
        if (parentFragment is TicketDetailHost) {
            parentFragment.close()
        } else {
            // By its own entry: as the primary navigation fragment, a plain pop would pop this
            // screen's child stack first.
            parentFragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    private fun updateContentToolbar() {
        // Title and icon come from the page currently in the content container, but only if it
        // implements AreaInfo; otherwise the title is cleared and the icon hidden.
        val fragment = childFragmentManager.findFragmentById(R.id.reservation_space_content)
        val areaInfo = fragment as? AreaInfo
        TextBinding.setText(contentToolbarTitle, areaInfo?.getAreaName())
        val areaIcon = areaInfo?.getAreaIcon()
        if (areaIcon != null) {
            contentToolbarIcon.setVisible()
            contentToolbarIcon.setImage(areaIcon)
        } else {
            contentToolbarIcon.setGone()
        }
        val backStackCount = childFragmentManager.backStackEntryCount
        // The back arrow appears only with two or more child back stack entries, so a tap on it
        // never empties the panel.
        if (backStackCount <= 1) {
            contentToolbar.navigationIcon = null
        } else {
            contentToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        }
    }

    /**
     * The map options of a loaded overlay image: the overlay's bounds, and its bearing brought
     * into [0, 360) (-30 gives 330).
     */
    private fun overlayOptions(overlay: com.solbevia.fespli.model.GroundOverlay, bitmap: Bitmap): GroundOverlayOptions =
            GroundOverlayOptions()
                    .positionFromBounds(LatLngBounds(overlay.southWest!!, overlay.northEast!!))
                    .bearing((overlay.bearing % 360f + 360f) % 360f)
                    .image(BitmapDescriptorFactory.fromBitmap(bitmap))

    // This screen has no UI that depends on app state changes
    private fun render(event: AppEvent, state: AppState) {
    }

    companion object {
        private const val EXTRA_RESERVATION = "reservation"
        private const val EXTRA_TICKET = "ticket"
        private const val EXTRA_PARTY_DETAIL = "party_detail"
        private const val TAG_RESERVATION_SPACE_ORDER_BATCH = "reservation_space_order_batch"

        /**
         * Builds the bundle onAttach reads. The batch page is created with these same keys.
         */
        private fun args(reservation: Reservation?, ticket: Ticket?, partyDetail: PartyDetail?): Bundle {
            return Bundle().also {
                it.putParcelable(EXTRA_RESERVATION, reservation)
                it.putParcelable(EXTRA_TICKET, ticket)
                it.putParcelable(EXTRA_PARTY_DETAIL, partyDetail)
            }
        }
    }
}

/*
 * Shows the merch grid inside a swipe-to-refresh layout, with an orders row first for signed-in
 * users. onCreateView inflates the layout and keeps the refresh layout and list. onViewCreated
 * then subscribes render to the store, registers the refresh and one-shot layout listeners, loads
 * items and starts the remote refreshes. Store events either stop the spinner or reload items, and
 * each reload rebuilds the layout manager, adapter and spacing decoration from the screen width.
 * Taps come back through MerchesListener and open deep links or the order dialog, and the
 * subscription lasts only as long as the view.
 */
package merch

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.parcel.fespliApplication
import app.parcel.getPreference
import app.parcel.activityHost as store
import app.main.Labeled
import app.main.dpToPx
import app.main.getScreenWidthPx
import app.main.resolveStageColor
import app.ui.widgets.GridSpacingItemDecoration
import app.ui.widgets.ItemIndexMap
import app.ui.widgets.ItemIndexSpanSizeLookup
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.model.MerchItem
import com.solbevia.fespli.model.MerchOrder
import app.action.Action
import app.action.ViewEvent as AppEvent
import app.action.AppState
import com.solbevia.fespli.service.CartUpdater
import com.solbevia.fespli.service.MerchOrderUpdater
import com.solbevia.fespli.service.MerchesUpdater
import com.solbevia.fespli.service.RemoteResourceType
import bindings.FragmentMerchesBinding2 as FragmentMerchesBinding
import fm.radiocrazy.R
import merchorder.MerchOrderDialog
import state.store.Subscription

internal class MerchesFragment :
    Fragment(),
    Labeled,
    MerchesListener,
    ViewTreeObserver.OnGlobalLayoutListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * The smallest card width in dp; rebuildGrid fits as many columns of at least this width as
     * the screen allows.
     */
    private val cardMinWidth = 164F
    /**
     * The list handed to each new MerchAdapter; reloadItems replaces its contents from the store.
     */
    private val items = arrayListOf<MerchItem>()
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    /**
     * The store subscription for render, held between onViewCreated and onDestroyView.
     */
    private var subscription: Subscription? = null

    /**
     * Empty when the preference is absent.
     */
    override val label: String
        get() = getPreference("merch_list_title") ?: ""

    /**
     * False when the application or its session checker is unavailable; this decides whether the
     * orders row is shown.
     */
    private val isLoggedIn: Boolean
        get() {
            return fespliApplication?.sessionChecker?.isSignedIn(requireContext()) ?: false
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return DataBindingUtil.inflate<FragmentMerchesBinding>(
            inflater,
            R.layout.fragment_merches,
            container,
            false,
        ).apply {
            setColors(store?.state?.colors)
        }.root.apply {
            // Falls back to transparent when the stage has no primary color, and the same color is
            // used for all three spinner colors.
            val colorPrimaryInt = context.resolveStageColor("colorPrimary") ?: Color.TRANSPARENT
            swipeRefreshLayout = findViewById(R.id.merches_swipe_refresh_layout)
            recyclerView = findViewById(R.id.merches_recycler_view)
            swipeRefreshLayout.setColorSchemeColors(
                colorPrimaryInt,
                colorPrimaryInt,
                colorPrimaryInt,
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unsubscribing here stops render from touching swipeRefreshLayout and the list after the
        // view is gone.
        subscription?.unsubscribe()
        subscription = null
    }

    /**
     * One-shot: the listener removes itself and then runs rebuildGrid once after the first layout
     * pass.
     */
    override fun onGlobalLayout() {
        val view = view ?: return
        if (getView()?.context == null) return
        // NOTE: listener release
        view.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        rebuildGrid()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // NOTE: consider whether unsubscribe is necessary
        subscription?.unsubscribe()
        // Any earlier subscription is dropped first, so render is not registered twice for this
        // fragment.
        subscription = store?.subscribe(::render)
        swipeRefreshLayout.setOnRefreshListener(this)
        view.viewTreeObserver.addOnGlobalLayoutListener(this)
        // The view already exists here, so reloadItems builds the grid once, and the layout
        // listener builds it again after the first pass.
        reloadItems()
        refreshAll()
    }

    private fun render(
        event: AppEvent,
        state: AppState,
    ) {
        // Only a finished merch fetch stops the spinner, and a timetable reload re-reads items
        // from the store and rebuilds the grid.
        when (event) {
            is AppEvent.RetrieveRemoteResource -> {
                when (event.resourceType) {
                    RemoteResourceType.MERCH -> {
                        swipeRefreshLayout.isRefreshing = false
                    }

                    else -> {
                        // noop
                    }
                }
            }

            is AppEvent.ReloadTimetable -> {
                reloadItems()
            }

            else -> {}
        }
    }

    /**
     * Called when the view is created and on each swipe; the MERCH retrieve event in render ends
     * the spinner.
     */
    private fun refreshAll() {
        MerchesUpdater.refreshIfWaiting(true)
        CartUpdater.refreshIfWaiting(true)
        MerchOrderUpdater.refreshIfWaiting(true)
    }

    /**
     * Copies the store's merch items into items; with no store, state or home, the list ends up
     * empty.
     */
    private fun reloadItems() {
        items.clear()
        items.addAll(store?.state?.home?.merchItems ?: listOf<MerchItem>())
        rebuildGrid()
    }

    private fun rebuildGrid() {
        // Returns without building while there is no view.
        val context = view?.context ?: return
        val screenWidth = context.getScreenWidthPx()
        // The column count is the screen width divided by the 164 dp minimum card width, and is at
        // least one. At a density where 164 dp is 451 px and 16 dp is 44 px, a 1080 px screen gets
        // 2 columns and an image side of (1080 - 3 × 44) / 2 = 474 px, which leaves one gap at
        // each edge and one between the columns.
        val spanCount = maxOf(screenWidth / context.dpToPx(cardMinWidth).toInt(), 1)
        val spacing = context.dpToPx(16F).toInt()
        val imageSize = (screenWidth - (spanCount + 1) * spacing) / spanCount

        // A new layout manager, index map, adapter and decoration are built on every rebuild.
        GridLayoutManager(context, spanCount).apply grid@{
            val indexMap =
                ItemIndexMap(spanCount).apply {
                    // the orders entry, shown to signed-in users, spans a row of its own
                    if (isLoggedIn) {
                        spanByPosition.put(position, spanCount)
                        rowByPosition.put(position, row)
                        row++
                        position++
                    }
                    // the items fill rows of spanCount columns, one span each
                    items.indices.forEach { rowByPosition[position++] = row + it / spanCount }
                    // The items' rows round up: 5 items in 2 columns take (5 + 1) / 2 = 3 rows.
                    row += (items.size + spanCount - 1) / spanCount
                }
            spanSizeLookup = ItemIndexSpanSizeLookup(indexMap)
            // Signed-out users get no orders, and the trailing elvis turns a null from either
            // branch into an empty list.
            val orders = if (!isLoggedIn) {
                null
            } else {
                MerchOrder.fromList(store?.state?.merchOrders ?: listOf())
            } ?: listOf<MerchOrder>()
            // The index map and the adapter both read isLoggedIn, and they must agree on whether
            // position 0 is the span-wide orders row.
            val adapter = MerchAdapter(isLoggedIn, orders, items, imageSize, this@MerchesFragment)
            recyclerView.apply {
                setHasFixedSize(true)
                layoutManager = this@grid
                this.adapter = adapter
                // The decoration of an earlier rebuild is removed, so spacing does not add up.
                if (itemDecorationCount > 0) removeItemDecorationAt(0)
                addItemDecoration(
                    GridSpacingItemDecoration(spacing, spacing, indexMap),
                )
            }
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Opens the item through a deep link on the path merches/<id>; nothing happens when
     * DeepLink.create returns null.
     */
    override fun onItemClick(item: MerchItem) {
        val url = "merches/${item.id}"
        val deepLink = DeepLink.create(url, requireContext()) ?: return
        store?.dispatch(Action.OpenUrl(deepLink))
    }

    override fun onOrderClick(order: MerchOrder?) {
        // The order may be null and is passed to the dialog unchanged.
        MerchOrderDialog().apply {
            this.order = order
        }.show(childFragmentManager, "merch_order")
    }

    override fun onBannerClick() {
        // The tap is ignored when there is no banner URL preference; otherwise the URL opens in
        // the browser.
        val merchOrderBannerUrl = getPreference("merch_list_order_banner_url") ?: return
        store?.dispatch(Action.OpenUrl(DeepLink(merchOrderBannerUrl, DeepLink.Opener.BROWSER)))
    }

    override fun onRefresh() {
        refreshAll()
    }
}

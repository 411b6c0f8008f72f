/*
 * Shows the spots of the map's selected category in a sheet and keeps that list in step with the
 * app store. The fragment subscribes to the activity host in onViewCreated and unsubscribes in
 * onDestroyView. In between, render sends each store event either to showSelection, which rebuilds
 * the list, or to a refresh of the location only. The list in items is the same instance
 * SpotAdapter holds, so it is changed in place and followed by notifyDataSetChanged. Taps go out
 * as store actions, and the close button works on the parent MapFragment's bottom sheet.
 */
package com.solbevia.fespli.map

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.action.Action
import app.action.AppState
import app.action.MapChange
import app.action.MapEvent
import app.action.ViewEvent
import app.festival.SpotSelection
import app.main.getDividerDrawable
import app.main.getNamedImage
import app.main.logAnalyticsEvent
import app.map.MapFragment
import app.map.SpotAdapter
import app.map.SpotListener
import app.parcel.AppHelpers
import app.ui.SpotCategoryViewEvent
import app.ui.TextBinding
import app.ui.setImage
import app.ui.widgets.SkippableDividerItemDecoration
import bindings.FragmentSpotsBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.solbevia.fespli.model.Spot
import com.solbevia.fespli.model.SpotCategory
import fm.radiocrazy.R
import state.store.Subscription

/**
 * The spots sheet of the map: the spots of the selected category, highest priority first, each
 * with its area and walking time from the current location. A tap selects the spot on the map; the
 * close button hides the sheet, which clears the category selection.
 */
class SpotsFragment : Fragment(), SpotListener, View.OnClickListener {

    /**
     * Non-null only between onViewCreated and onDestroyView.
     */
    private var subscription: Subscription? = null
    private lateinit var iconView: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var recyclerView: RecyclerView
    /**
     * Shared with viewAdapter. Replacing this list object would leave the adapter showing the old
     * one.
     */
    private val items = arrayListOf<Spot>()
    private val viewAdapter = SpotAdapter(items, this)
    /**
     * The category whose spots are listed. It is set by showSelection.
     */
    private var category: SpotCategory? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentSpotsBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_spots, container, false)
        // The layout's colours come from the host's state. They are null when the fragment has no
        // activity host.
        binding.colors = AppHelpers.getActivityHost(this)?.state?.colors
        val view = binding.root
        iconView = view.findViewById(R.id.spots_icon)
        titleTextView = view.findViewById(R.id.spots_title)
        view.findViewById<ImageButton>(R.id.spots_close_button).setOnClickListener(this)
        recyclerView = view.findViewById(R.id.spots_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        // Without a divider drawable from the theme, the decoration keeps its default.
        recyclerView.addItemDecoration(SkippableDividerItemDecoration(view.context, LinearLayoutManager.VERTICAL).apply {
            view.context.getDividerDrawable()?.let { setDrawable(it) }
        })
        recyclerView.adapter = viewAdapter
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Drops any earlier subscription first, so only one render subscription is live at a time.
        subscription?.unsubscribe()
        subscription = AppHelpers.getActivityHost(this)?.subscribe(::render)
        // Fills the list at once from the current state, without logging a view event.
        AppHelpers.getActivityHost(this)?.state?.let { showSelection(it.map.mode, it, false) }
    }

    /**
     * After this, render is no longer called until the next onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        subscription?.unsubscribe()
        subscription = null
    }

    /**
     * The sheet does not change the selection itself. It dispatches the action, and the store's
     * next events drive the views.
     */
    override fun onSpotSelected(spot: Spot) {
        AppHelpers.getActivityHost(this)?.dispatch(Action.Map(MapEvent.SelectSpot(spot)))
    }

    override fun onClick(v: View?) {
        // Does nothing when the parent is not a MapFragment or its view is gone.
        val sheet = (parentFragment as? MapFragment)?.view?.findViewById<View>(R.id.map_spots_bottom_sheet) ?: return
        TextBinding.hideSheet(BottomSheetBehavior.from(sheet))
    }

    /**
     * Only a user-driven mode change logs an analytics event. A map update or sign-out rebuilds
     * the list silently, and a location change only rebinds the rows.
     */
    private fun render(event: ViewEvent, state: AppState) {
        when (event) {
            is ViewEvent.Map -> when (val change = event.map) {
                is MapChange.ModeChanged -> showSelection(change.mode, state, true)
                else -> Unit
            }
            is ViewEvent.CurrentLocationChanged -> {
                // Only the distances change here, so the list and its scroll position stay as they
                // are.
                viewAdapter.location = state.map.currentLocation
                viewAdapter.notifyDataSetChanged()
            }
            is ViewEvent.MapUpdated, is ViewEvent.SignOut -> showSelection(state.map.mode, state, false)
            else -> Unit
        }
    }

    /** Only a category selection changes the list; a spot selection keeps the category's spots. */
    private fun showSelection(mode: SpotSelection, state: AppState, log: Boolean) {
        val selected = (mode as? SpotSelection.SelectedCategory)?.category ?: return
        // A fragment that is not attached has no context and is left unchanged.
        val context = context ?: return
        category = selected
        items.clear()
        // The sort is stable, so priorities 3, 7, 5 list as 7, 5, 3, and equal priorities keep the
        // state's order.
        items.addAll(state.map.spots.filter { it.category == selected }.sortedByDescending { it.priority })
        viewAdapter.location = state.map.currentLocation
        // The adapter's distance is the map's walking speed, and it is null when the state has no
        // map.
        viewAdapter.distance = state.map.map?.walkingSpeed
        viewAdapter.notifyDataSetChanged()
        // A newly chosen category starts at its first spot, not at the old scroll offset.
        recyclerView.scrollToPosition(0)
        titleTextView.text = selected.resolveName(context)
        // The drawable name is built from the category's icon. For example, an icon "food" is
        // looked up as "map_icon_food".
        iconView.setImage(context.getNamedImage("map_icon_${selected.icon}"), scaleType = ImageView.ScaleType.FIT_CENTER)
        // The icon is tinted with the category's colour.
        ImageViewCompat.setImageTintList(iconView, ColorStateList.valueOf(selected.resolveColor(context)))
        if (log) {
            context.logAnalyticsEvent(SpotCategoryViewEvent(selected))
        }
    }
}

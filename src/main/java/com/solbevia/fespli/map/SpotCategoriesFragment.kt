/*
 * Shows the festival's spot categories in a vertical list: a header row built from the store's map
 * categories that have a color name, sorted by SpotCategoryOrderComparator, then one row per
 * category. Clicking a row dispatches a SelectSpotCategory map action to the host store. The list
 * is filled once when the view is created and rebuilt on every SignOut event, using a store
 * subscription that lives from onViewCreated to onDestroyView. The adapter shares the items list,
 * so each rebuild must be followed by notifyDataSetChanged.
 */
package com.solbevia.fespli.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solbevia.fespli.model.SpotCategory
import app.action.Action
import app.action.ViewEvent as AppEvent
import app.action.AppState
import app.action.MapChange
import app.action.MapEvent
import databinding.FragmentSpotCategoriesBinding
import app.festival.SpotCategoryOrderComparator
import fm.radiocrazy.R
import app.parcel.AppHelpers.getActivityHost
import app.main.getDividerDrawable
import state.store.Subscription
import app.ui.widgets.SkippableDividerItemDecoration

class SpotCategoriesFragment : Fragment(), OnCategoryClickListener {

    private var subscription: Subscription? = null
    lateinit var recyclerView: RecyclerView
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: RecyclerView.LayoutManager
    /**
     * The same list instance is handed to SpotCategoriesAdapter, so changes made here become
     * visible only after the adapter is notified.
     */
    private val items = arrayListOf<SpotCategoriesItem>()

    override fun onCategoryClicked(category: SpotCategory) {
        // With no activity host the click is dropped and nothing is dispatched.
        getActivityHost(this)?.let { store ->
            store.dispatch(
                Action.Map(MapEvent.SelectSpotCategory(category))
            )
        }
    }

    /**
     * @param categoryList the all categories of the festival
     */
    private fun updateCategories(categoryList: ArrayList<SpotCategory>) {
        // Clearing first makes every call a full rebuild rather than an append; with 5 categories
        // the list always ends up with 6 entries, the header plus 5 rows.
        items.clear()
        // The header reads categories from the store's current map state, not from categoryList;
        // categories with a null colorName are left out, and a missing host or map gives an empty
        // header list.
        val preservedOrder = getActivityHost(this)?.state?.map?.categories
            ?.filter { it.colorName != null }
            ?.sortedWith(SpotCategoryOrderComparator())
            .orEmpty()
        // The header is always at index 0, even when its list is empty.
        items.add(SpotCategoriesItem.Header(preservedOrder))
        items.addAll(categoryList.map { SpotCategoriesItem.Category(it) })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding: FragmentSpotCategoriesBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_spot_categories, container, false
        )
        binding.colors = getActivityHost(this)?.state?.colors
        val view = binding.root
        recyclerView = view.findViewById(R.id.spot_categories_recycler_view)

        viewManager = LinearLayoutManager(view.context)
        viewAdapter = SpotCategoriesAdapter(items, this)
        recyclerView.apply {
            setHasFixedSize(true)
            val dividerItemDecoration = SkippableDividerItemDecoration(
                context, LinearLayoutManager.VERTICAL
            ).apply {
                context.getDividerDrawable()?.let { setDrawable(it) }
            }
            addItemDecoration(dividerItemDecoration)
            layoutManager = viewManager
            adapter = viewAdapter
        }
        // The list is filled here only when the host has map state; otherwise it stays empty until
        // a SignOut event arrives.
        getActivityHost(this)?.state?.map?.let { map ->
            updateCategories(map.categories)
            viewAdapter.notifyDataSetChanged()
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        subscription?.unsubscribe()
        subscription = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any earlier subscription is dropped before subscribing again, so a recreated view never
        // receives each event twice.
        subscription?.unsubscribe()
        subscription = getActivityHost(this)?.subscribe(::render)
    }

    // Called by the store for every event while the view exists.
    private fun render(event: AppEvent, state: AppState) {
        // Only SignOut triggers a rebuild; every map change, including ModeChanged, is ignored
        // here.
        when (event) {
            is AppEvent.Map -> when (event.map) {
                is MapChange.ModeChanged -> Unit
                else -> Unit
            }
            is AppEvent.SignOut -> {
                updateCategories(state.map.categories)
                viewAdapter.notifyDataSetChanged()
            }
            else -> Unit
        }
    }
}

/*
 * Shows the store's congestions in a three-column grid and rebuilds the list when the activity
 * host sends ViewEvent.Close. onCreateView sets recyclerView before onViewCreated subscribes and
 * loads, so reload can use it. The subscription is dropped in onDestroyView, so it lasts only as
 * long as the view. The adapter needs the parent HomeFragment as its listener.
 */
package congestion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.action.AppState
import app.action.ViewEvent
import app.home.CongestionAdapter2
import app.home.HomeFragment
import app.main.Labeled
import app.parcel.activityHost
import app.parcel.getPreference
import bindings.FragmentCongestionsBinding
import fm.radiocrazy.R
import state.store.Subscription

/**
 * Every congestion, refreshed when the store reports new congestions (Close).
 */
class CongestionsFragment : Fragment(), Labeled {
    private lateinit var recyclerView: RecyclerView
    private var subscription: Subscription? = null

    override val label: String get() = getPreference("congestions_title") ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentCongestionsBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_congestions, container, false)
        binding.colors = activityHost?.state?.colors
        recyclerView = binding.root.findViewById(R.id.congestions_recycler_view)
        recyclerView.layoutManager = GridLayoutManager(inflater.context, 3)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any earlier subscription is dropped first, so one view never has two.
        subscription?.unsubscribe()
        subscription = activityHost?.subscribe { event, state -> if (event is ViewEvent.Close) reload(state) }
        // The current state fills the grid at once instead of waiting for an event.
        activityHost?.state?.let { reload(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        subscription?.unsubscribe()
        subscription = null
    }

    private fun reload(state: AppState) {
        // When the parent is not a HomeFragment the list is left as it was.
        val listener = parentFragment as? HomeFragment ?: return
        // Each reload copies the list and sets a new adapter.
        recyclerView.adapter = CongestionAdapter2(ArrayList(state.congestions), null, listener)
    }
}

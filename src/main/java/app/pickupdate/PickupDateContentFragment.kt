/*
 * Shows the pickup dates of one section in a vertical list, as one page of the
 * PickupDateDialogFragment pager. The section name arrives as the "pickup_dates" argument, read in
 * onAttach, and onViewCreated filters the parent dialog's already loaded list by it. The fragment
 * is the list's item listener: it relays taps and selection queries through the parent dialog to
 * the dialog's own parent fragment, which must implement PickupDateDialogListener. Pull-to-refresh
 * asks the parent dialog to reload, which rebuilds the pager and with it these pages.
 */
package app.pickupdate

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil.inflate
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import bindings.FragmentPickupDateContentBinding as PickupDateContentBinding
import app.main.getDividerDrawable
import app.parcel.AppHelpers.getActivityHost as fragmentStore
import app.ui.DialogPresenter
import app.ui.widgets.SkippableDividerItemDecoration
import com.solbevia.fespli.model.PickupDate
import fm.radiocrazy.R

class PickupDateContentFragment: Fragment(), DialogPresenter, SwipeRefreshLayout.OnRefreshListener, PickupDateItemListener {

    override var currentDialog: AlertDialog? = null

    /**
     * Section name this page shows. When no argument was set it stays null, and the filter then
     * matches only dates without a section.
     */
    private var pickupDateArgs: String? = null
    private var pickupDates: List<PickupDate> = listOf()

    private lateinit var recyclerView: RecyclerView

    override fun onRefresh() {
        // Refresh
        val parent = parentFragment as? PickupDateDialogFragment ?: return
        parent.loadPickupDates()
    }

    /**
     * Does nothing unless both the parent dialog and its parent listener are present. The dialog
     * is passed along with the date.
     */
    override fun onPickupDateClicked(pickupDate: PickupDate) {
        val parent = parentFragment as? PickupDateDialogFragment ?: return
        val listener = parent.parentFragment as? PickupDateDialogListener ?: return
        listener.onPickupDateSelected(parent, pickupDate)
    }

    /**
     * Reports a date as unselected when either link in the chain is missing.
     */
    override fun isSelected(pickupDate: PickupDate): Boolean {
        val parent = parentFragment as? PickupDateDialogFragment ?: return false
        val listener = parent.parentFragment as? PickupDateDialogListener ?: return false
        return listener.isSelected(pickupDate)
     }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Capture an argument
        val args = arguments
        // The key matches the one PickupDatePagerAdapter writes into each page's arguments.
        pickupDateArgs = args?.getString("pickup_dates")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // View
        val binding = inflate<PickupDateContentBinding>(inflater, R.layout.fragment_pickup_date_content, container, false)

        // Binding
        val store = fragmentStore(this)
        val state = store?.state
        binding.colors = state?.colors

        val rootView = binding.root

        recyclerView = rootView.findViewById(R.id.pickup_date_content_recycler_view)
        val layoutManager = LinearLayoutManager(rootView.context)

        recyclerView.layoutManager = layoutManager
        // Vertical dividers between rows. They use the app's divider drawable when one is
        // available and the decoration's default otherwise.
        val dividerItemDecoration = SkippableDividerItemDecoration(rootView.context, DividerItemDecoration.VERTICAL)
        rootView.context.getDividerDrawable()?.let {
            dividerItemDecoration.setDrawable(it)
        }
        recyclerView.isNestedScrollingEnabled = true
        recyclerView.addItemDecoration(dividerItemDecoration)
        recyclerView.setHasFixedSize(true)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Load
        val parent = parentFragment as? PickupDateDialogFragment ?: return
        // The parent list is already sorted by slot start, and filtering keeps that order. If the
        // parent is not a PickupDateDialogFragment, no adapter is set and the list stays empty.
        pickupDates = parent.pickupDates.filter { it.section == pickupDateArgs }
        recyclerView.adapter = PickupDateAdapter(this.pickupDates, this)
    }

}

/*
 * Bottom sheet that lists the parent fragment's reservation items and reports a tapped orderable
 * back to that parent. onCreateView inflates the data-bound layout, applies the host activity's
 * colours and sets up the toolbar. onViewCreated then fills the RecyclerView, so the lateinit
 * views must already be assigned by then. Reading the items and delivering the pick both go
 * through parentFragment cast to OrderablePickerHost, so the sheet must be shown as a child
 * fragment of such a host.
 */
package app.reservation

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bindings.FragmentReservationOrderablePickerBinding2 as FragmentReservationOrderablePickerBinding
import app.action.AppState
import app.imageviewer.MenuItemClickListener
import app.main.getDrawable
import app.parcel.AppHelpers
import tracking.ScreenTracker
import app.ui.widgets.SkippableDividerItemDecoration
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solbevia.fespli.model.ReservationOrderable
import com.solbevia.fespli.reservation.ReservationDetailAdapter
import fm.radiocrazy.R

class ReservationOrderablePickerDialog : BottomSheetDialogFragment(), OrderableClickListener {
    companion object {}

    lateinit var toolbar: Toolbar
    lateinit var recyclerView: RecyclerView

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: FragmentReservationOrderablePickerBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_reservation_orderable_picker, container, false)
        // Colours stay null when no activity host is found.
        binding.colors = (AppHelpers.getActivityHost(this)?.state as AppState?)?.colors
        val view = binding.root

        toolbar = view.findViewById(R.id.reservation_orderable_picker_toolbar)
        toolbar.title = context?.getString(R.string.reservation_batch_unselected)
        toolbar.inflateMenu(R.menu.dialog)
        toolbar.setOnMenuItemClickListener(MenuItemClickListener(this))

        recyclerView = view.findViewById(R.id.reservation_orderable_picker_recycler_view)

        return view
    }

    override fun onStart() {
        super.onStart()
        ScreenTracker.track(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val host = parentFragment as? OrderablePickerHost
        // Without a host parent, the list shows no rows instead of failing.
        val items = host?.items.orEmpty()

        val layoutManager = LinearLayoutManager(view.context)
        // This dialog is passed as the OrderableClickListener, so row taps arrive in
        // onOrderableClick.
        val adapter = ReservationDetailAdapter(items, this, null)
        val itemDecoration = SkippableDividerItemDecoration(view.context, DividerItemDecoration.VERTICAL)
        // When the divider drawable is null, setDrawable is skipped and the decoration keeps
        // whatever drawable it started with.
        getDrawable(view.context, R.drawable.divider)?.let { drawable ->
            itemDecoration.setDrawable(drawable)
        }

        // Fixed size is off, so changes in the adapter's content may resize the list.
        recyclerView.setHasFixedSize(false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(itemDecoration)
    }

    /**
     * The pick is silently dropped if the parent is not an OrderablePickerHost. This method does
     * not dismiss the sheet itself.
     */
    override fun onOrderableClick(orderable: ReservationOrderable) {
        val parent = parentFragment as? OrderablePickerHost
        parent?.onOrderablePicked(this, orderable)
    }
}

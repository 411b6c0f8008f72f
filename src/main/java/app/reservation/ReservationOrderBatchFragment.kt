/*
 * Lets a customer fill a reservation batch's priority slots with orderables and send the batch as
 * an order. The batch and customer come from the fragment arguments, and rebuildRows flattens the
 * batch into the shared rows list that the adapter shows. A slot click stores pendingSelection and
 * opens the picker. The picker reads items, each coloured by computeOrderableState, and answers
 * through onOrderablePicked, which edits the batch and rebuilds the rows. Send builds a
 * ReservationOrderForm; the resulting orders open a completion sheet, and dismissing it pops this
 * fragment off the back stack.
 */
package app.reservation

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bindings.FragmentReservationOrderBatchBinding
import app.festival.Customer2
import app.festival.OrderType
import app.festival.OrderableSelection
import app.festival.ReservationOrderBatch
import app.festival.ReservationOrderForm
import app.festival.StatusColor
import app.main.getPrimaryConfig as configOrNull
import app.main.logUriEvent
import app.parcel.activityHost
import app.parcel.getPreference
import app.payment.ui.OrderCompleteFragment
import app.payment.ui.OrderCompleteListener
import app.payment.ui.ReservationOrderCallback
import app.pass.view.PassDetailSheet
import app.ui.DialogPresenter
import app.ui.widgets.ClickableTextHandler
import app.ui.widgets.LinkHandler
import app.main.Labeled
import com.solbevia.fespli.model.Reservation
import com.solbevia.fespli.model.ReservationBatch
import com.solbevia.fespli.model.ReservationOrder
import com.solbevia.fespli.model.ReservationOrderStatus
import com.solbevia.fespli.model.ReservationOrderable
import com.solbevia.fespli.reservation.ReservationOrderBatchAdapter
import fm.radiocrazy.R

internal class ReservationOrderBatchFragment :
    Fragment(),
    Labeled,
    DialogPresenter,
    BatchListener,
    OrderablePickerHost,
    ReservationOrderCallback,
    OrderCompleteListener,
    ClickableTextHandler {

    private lateinit var recyclerView: RecyclerView
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: RecyclerView.LayoutManager

    override var currentDialog: AlertDialog? = null
    override var linkHandler: LinkHandler? = null

    private var customer: Customer2? = null
    private var batch: ReservationOrderBatch? = null
    /**
     * The adapter is given this same list instance, so it is cleared and refilled in place, never
     * replaced.
     */
    private val rows: ArrayList<BatchRow> = ArrayList()
    /**
     * Priority and slot index of the slot clicked last. It is set before the picker opens and read
     * when an orderable is picked, so the pick lands in that slot; it stays set after the picker
     * closes.
     */
    private var pendingSelection: Pair<ReservationBatch, Int>? = null

    /**
     * Builds rows in ReservationBatch.all order: a header for each priority, an item for each
     * slot, then one footer. For example, priorities holding 2 and 0 slots give header, item 0,
     * item 1, header, footer. Empty slots get the unselected placeholder title. With a batch
     * present it touches recyclerView, so it must not run before onCreateView.
     */
    fun rebuildRows() {
        val batch = this.batch ?: return
        rows.clear()
        ReservationBatch.all.forEach { priority ->
            rows.add(BatchRow.SectionHeader(priority))
            batch.orderables[priority]?.withIndex()?.forEach { (index, _) ->
                val title = batch.orderables[priority]?.get(index)?.title
                    ?: getPreference("reservation_batch_unselected")
                rows.add(BatchRow.Item(title, priority, index))
            }
        }
        rows.add(BatchRow.Footer(batch.mode))
        // Notifies for the whole list, since any row may have moved.
        recyclerView.adapter?.notifyDataSetChanged()
    }

    // How an orderable relates to won orders of other reservations and to the slots of this batch
    fun computeOrderableState(orderable: ReservationOrderable): StatusColor {
        val batchId = this.batch?.detail?.reservation?.id
        // Won orders for this customer's ticket in other reservations. With no host state the
        // result is null, and orEmpty turns it into an empty list.
        val otherStore = activityHost?.state?.reservationOrders?.filter {
            it.ticketId == customer?.inviteId
                && it.orderable?.reservation?.id != batchId
        }?.filter { it.status == ReservationOrderStatus.WIN }
        val haveSuccess = orderable.resolveOrderState(otherStore.orEmpty())

        // A win elsewhere is checked first, so such an orderable shows as success even if it also
        // fills a slot here.
        if (haveSuccess == StatusColor.SuccessColor) {
            return haveSuccess
        }

        val batch = this.batch ?: return StatusColor.PrimaryText

        // WarningColor means the orderable already fills the slot being edited, which
        // onOrderablePicked treats as a request to clear that slot.
        val lastOrderable = pendingSelection?.let { (pendingPriority, pendingIndex) ->
            batch.orderables[pendingPriority]?.get(pendingIndex)
        }
        if (lastOrderable != null && lastOrderable.id == orderable.id) {
            return StatusColor.WarningColor
        }

        // Otherwise the first priority key whose slots contain the orderable decides
        // SelectedColor, following the map's key order.
        batch.orderables.keys.forEach { priority ->
            val st = batch.orderables[priority].orEmpty().indexOfFirst {
                orderable.id == it?.id
            }
            if (st != -1) return StatusColor.SelectedColor(priority)
        }

        return StatusColor.PrimaryText
    }

    override fun refresh() {
        val callback = Runnable { rebuildRows() }
        // Posting to the main looper keeps the rebuild and the adapter notification on the UI
        // thread, whichever thread calls refresh.
        Handler(Looper.getMainLooper()).post(callback)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Both arguments are read once, on attach; if either is absent, the handlers that need it
        // return early.
        customer = arguments?.getParcelable("customer")
        batch = arguments?.getParcelable("reservation_order_batch")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflate layout and apply theme colors
        val dataBinding = DataBindingUtil.inflate<FragmentReservationOrderBatchBinding>(
            inflater,
            R.layout.fragment_reservation_order_batch,
            container,
            false
        ).apply {
            this.colors = activityHost?.state?.colors
        }
        val view = dataBinding.root

        // Setup recyclerView
        recyclerView = view.findViewById<RecyclerView>(R.id.reservation_order_batch_recycler_view)
            .apply {
                viewManager = LinearLayoutManager(view.context)
                // The adapter gets the rows list itself, which rebuildRows then fills.
                viewAdapter = ReservationOrderBatchAdapter(rows, this@ReservationOrderBatchFragment)
                recyclerView = this
                setHasFixedSize(true)
                layoutManager = viewManager
                adapter = viewAdapter
            }

        // Runs only after the adapter is attached, so that its first notification reaches the
        // adapter.
        rebuildRows()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        linkHandler = LinkHandler(view.context, this)
    }

    override fun onUrlClick(textView: TextView, uri: Uri) {
        logUriEvent(this, uri)
    }

    override val sortOrder: Int? get() = R.id.menu_help

    override val label: String
        get() = this.batch?.festivalDate?.label ?: ""

    // Picker rows grouped by orderable group, limited to the batch's festival date when one is set
    override val items: List<ReservationItem> get() {
        val batch = this.batch ?: return emptyList()
        val detail = batch.detail
        val method = detail.reservation.distributionMethod
        val date = batch.festivalDate
        // Distinct sections in the order they first appear among the date-filtered orderables. The
        // result lists the orderables grouped by these sections in that order; sections A, B, A
        // give A1, A2, B1.
        val groups = detail.orderables
            .let { orderables -> if (date != null) orderables.filter { it.isWithinPeriod(date) } else orderables }
            .map { it.section }
            .distinct()
        val orderables = batch.detail.orderables
            .let { all -> if (date != null) all.filter { it.isWithinPeriod(date) } else all }
        return groups.flatMap { group ->
            orderables.filter { it.section == group }
                .map { ReservationItem.Orderable(it, computeOrderableState(it), method) }
        }
    }

    override fun onSlotClicked(priority: ReservationBatch, index: Int) {
        // Recorded before the dialog opens, because onOrderablePicked needs it to know which slot
        // to fill.
        pendingSelection = Pair(priority, index)
        val dialog = ReservationOrderablePickerDialog()
        dialog.show(childFragmentManager, "reservation_orderable_picker")
    }

    override fun onOrderablePicked(dialog: ReservationOrderablePickerDialog, orderable: ReservationOrderable) {
        val hostContext = context ?: return
        // Without a clicked slot there is nothing to fill, so the picker just closes.
        val selection = pendingSelection ?: return dialog.dismiss()
        val state = computeOrderableState(orderable)

        // A back-key listener is installed on the fragment view every time an orderable is picked.
        context?.let {
            view?.isFocusableInTouchMode = true
            view?.requestFocus()
            view?.setOnKeyListener(BackKeyListener(this, it))
        }

        when (state) {
            // A free orderable goes into the clicked slot.
            StatusColor.PrimaryText -> {
                batch?.assignOrderable(orderable, selection.first, selection.second)
                rebuildRows()
                dialog.dismiss()
            }
            // The orderable already fills this slot, so picking it again empties the slot.
            StatusColor.WarningColor -> {
                batch?.orderables?.get(selection.first)?.set(selection.second, null)
                rebuildRows()
                dialog.dismiss()
            }
            is StatusColor.SelectedColor -> {
                // The same priority, even at another index, just closes the picker and leaves the
                // orderable where it is. Only a different priority asks for confirmation before
                // reassigning it.
                if (state.priority == pendingSelection?.first) return dialog.dismiss()
                showConfirm(hostContext, null, getPreference("reservation_detail_orderable_override_select_message"))
                    .subscribe { confirmed ->
                        // Cancel leaves the orderable where it is.
                        if (!confirmed) return@subscribe
                        batch?.assignOrderable(orderable, selection.first, selection.second)
                        rebuildRows()
                        dialog.dismiss()
                    }
            }
            StatusColor.SuccessColor -> {
                // An orderable already won elsewhere opens its pass instead. With no matching
                // bundle the picker stays open and nothing changes.
                val passes = activityHost?.state?.passes ?: emptyList()
                val bundle = orderable.findPassBundle(passes) ?: return

                dialog.dismiss()

                val detailSheet = PassDetailSheet()
                detailSheet.withPassBundle(bundle)
                detailSheet.show(childFragmentManager, "pass")
            }
            StatusColor.QuaternaryText -> null
        }
    }

    override fun onAddClicked() {
        val batch = this.batch ?: return
        // New empty slots are only added to TERTIARY. If the batch has no list for it, nothing is
        // added, but the rows still rebuild.
        batch.orderables[ReservationBatch.TERTIARY]?.add(null)
        rebuildRows()
    }

    override fun onSendClicked() {
        val batch = this.batch ?: return

        val customer = this.customer ?: return
        // Anonymous customers order without a ticket; ticket customers order for their own ticket.
        val orderType = when (customer) {
            Customer2.AnonymousCustomer -> OrderType.UnassignedOrderType
            is Customer2.TicketCustomer -> OrderType.IndividualOrderType(customer.ticket)
        }
        val form = ReservationOrderForm(
            batch.detail.reservation,
            OrderableSelection.BatchSelection(batch),
            orderType,
        )

        // With no primary config available, the send click does nothing.
        context?.configOrNull()?.openOrderOrPicker(this, form)
    }

    override fun onReservationOrders(reservation: Reservation, it: List<ReservationOrder>) {
        // The sheet title depends on the reservation's distribution method, and the message is
        // empty when the reservation has none.
        val title = reservation.distributionMethod.getCompleteMessage(requireContext())
        val message = reservation.message.orEmpty()
        val fragment = OrderCompleteFragment()
        fragment.withTitleAndMessage(title, message)
        fragment.show(childFragmentManager, "order_complete")
    }

    override fun onOrderCompleteDismissed() {
        // Dismissing the completion sheet leaves this screen by popping the back stack.
        parentFragmentManager.popBackStack()
    }

    internal companion object
}

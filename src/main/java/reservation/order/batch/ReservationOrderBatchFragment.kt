/*
 * Lists every ReservationBatch priority with the orderable chosen first for it, lets the user open
 * a choices screen for one priority, and submits the whole batch. The reservation, ticket and
 * party detail come from the arguments in onAttach. The lateinit views from onCreateView must
 * exist before onViewCreated and populateList run. Selecting a row turns the reservation's
 * orderables into choice items for a ChoicesFragment. The apply button confirms first, then
 * creates orders for the ticket and dispatches them to the store.
 */
package reservation.order.batch

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.action.Action
import app.action.ReservationAction
import app.festival.Customer2
import app.festival.OrderType
import app.festival.OrderableSelection
import app.festival.PartyDetail
import app.festival.ReservationOrderBatch
import app.festival.ReservationOrderForm
import app.parcel.AppHelpers
import app.ui.applySchedulers
import app.festival.StatusColor
import app.main.FragmentDisplayer
import app.main.getDividerDrawable
import app.main.getNamedImage
import app.main.getStringByName
import app.main.resolveStageColor
import app.ui.DialogPresenter
import app.ui.widgets.SkippableDividerItemDecoration
import android.content.res.ColorStateList
import choices.ChoiceItem
import choices.ChoicesFragment
import choices.SelectionState
import com.google.android.material.button.MaterialButton
import com.solbevia.fespli.model.Image
import com.solbevia.fespli.model.Reservation
import com.solbevia.fespli.model.ReservationBatch
import com.solbevia.fespli.model.Ticket
import androidx.core.content.ContextCompat as ContextColors
import bindings.FragmentReservationSpaceOrderBatchBinding as FragmentReservationOrderBatchBinding
import io.reactivex.rxjava3.disposables.Disposable
import fm.radiocrazy.R

class ReservationOrderBatchFragment: Fragment(), PriorityListener, AreaProvider, View.OnClickListener, DialogPresenter {

    companion object

    var ticket: Ticket? = null
    var reservation: Reservation? = null
    var partyDetail: PartyDetail? = null
    /**
     * Holds the chosen orderables per priority. While it is null, selecting a row and applying do
     * nothing, and any present priorities leave the button disabled.
     */
    var orderState: ReservationOrderBatch? = null
    var priorities = ReservationBatch.all
    override var currentDialog: AlertDialog? = null

    lateinit var recyclerView: RecyclerView
    lateinit var button: MaterialButton
    /**
     * Holds the confirm dialog subscription first; the order request then replaces it.
     */
    var pendingRequest: Disposable? = null

    override fun getAreaIcon(): Image? {
        // Null when the reservation, its area or the area's icon key is missing.
        return reservation?.area?.iconKey?.let {
            requireContext().getNamedImage("area_icon_${it}")
        }
    }

    override fun getAreaName(): String? {
        return reservation?.area?.name
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        reservation = arguments?.getParcelable("reservation")
        ticket = arguments?.getParcelable("ticket")
        partyDetail = arguments?.getParcelable("party_detail")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentReservationOrderBatchBinding>(inflater, R.layout.fragment_reservation_space_order_batch, container, false)
        val store = AppHelpers.getActivityHost(this)
        binding.setColors(store?.state?.colors)

        return binding.root.also { root ->
            recyclerView = root.findViewById(R.id.reservation_space_order_batch_recycler_view)
            button = root.findViewById(R.id.reservation_space_order_batch_button)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        button.setOnClickListener(this)

        LinearLayoutManager(view.context).let { layoutManager ->
            recyclerView.apply {
                setHasFixedSize(true)
                val dividerItemDecoration = SkippableDividerItemDecoration(context, DividerItemDecoration.VERTICAL).also { decoration ->
                    context.getDividerDrawable()?.let {
                        decoration.setDrawable(it)
                    }
                }
                addItemDecoration(dividerItemDecoration)
                this.layoutManager = layoutManager
            }
        }

        populateList()
    }

    override fun onClick(v: View?) {
        // The dialog shows the reservation title, and the button label falls back to Apply when
        // the named string is missing. Errors from the dialog stream are ignored.
        pendingRequest = showConfirm(requireContext(), "", orderState?.detail?.reservation?.title, requireContext().getStringByName("apply_button") ?: "Apply").subscribe({ confirmed ->
            // On OK the batch is sent as this ticket's order; the orders go to the store and the
            // space screen closes.
            val batch = orderState ?: return@subscribe
            // An order is built only when a batch, a ticket and a confirmation are all present.
            val ticket = ticket ?: return@subscribe
            if (!confirmed) return@subscribe
            // The batch is the selection, and the ticket serves as both order type and customer. A
            // failure shows an error only while the fragment still has a context.
            pendingRequest = ReservationOrderForm(batch.detail.reservation, OrderableSelection.BatchSelection(batch), OrderType.IndividualOrderType(ticket))
                .createOrder(requireContext(), Customer2.TicketCustomer(ticket), partyDetail?.party)
                .applySchedulers()
                .subscribe({ orders ->
                    AppHelpers.getActivityHost(this)?.dispatch(Action.Reservation(ReservationAction.CreateReservationOrders(orders)))
                    (parentFragment as? ReservationSpaceFragment)?.navigateBack()
                }, { error -> context?.let { showError(it, null, error) } })
        }, { })
    }

    override fun onPrioritySelected(priority: ReservationBatch) {
        val orderState = orderState ?: return

        // If the detail or its orderables are null, the list is empty.
        val items = orderState.detail?.orderables?.map { orderable ->
            // The first priority whose selection contains this orderable
            val status = orderState.orderables.keys.firstOrNull { key ->
                (orderState.orderables[key] ?: emptyList()).any { it?.id == orderable.id }
            }?.let { StatusColor.SelectedColor(it) } ?: StatusColor.WarningColor
            // Example: if orderable A sits in P2's selection, picking P2 marks it SELECTED and
            // picking P1 marks it HIGHLIGHTED. If A is in no selection, WarningColor maps it to
            // UNSELECTED.
            val selectionState = when(status) {
                is StatusColor.SelectedColor -> {
                    when(status.priority) {
                        priority -> SelectionState.SELECTED
                        else -> SelectionState.HIGHLIGHTED
                    }
                }
                else -> SelectionState.UNSELECTED
            }
            ChoiceItem.Choice(orderable.id, orderable.title, selectionState)
        } ?: emptyList()

        (parentFragment as? FragmentDisplayer)?.showFragment(ChoicesFragment().also {
            it.arguments = Bundle().apply {
                putParcelable("category", priority)
                putString("title", priority.getBatchLabel(requireContext()))
                putParcelableArrayList("view_items", ArrayList(items))
            }
        }, "choices")
    }

    fun populateList() {
        val context = requireContext()

        // Example: with three priorities holding one, zero and two non-null orderables, the button
        // stays disabled.
        val enabled = ReservationBatch.all.all { !(orderState?.orderables?.get(it)?.filterNotNull()).isNullOrEmpty() }
        button.isEnabled = enabled
        when(enabled) {
            true -> {
                // Stage colors are looked up by name, falling back to the app's color resources.
                button.setTextColor(context.resolveStageColor("textColorPrimary") ?: ContextColors.getColor(context, R.color.textColorPrimary))
                button.backgroundTintList = ColorStateList.valueOf(context.resolveStageColor("colorPrimary") ?: ContextColors.getColor(context, R.color.colorPrimary))
            }
            false -> {
                button.setTextColor(context.resolveStageColor("textColorTertiary") ?: ContextColors.getColor(context, R.color.textColorTertiary))
                button.backgroundTintList = ColorStateList.valueOf(context.resolveStageColor("windowBackgroundTint") ?: ContextColors.getColor(context, R.color.windowBackgroundTint))
            }
        }

        // Each row shows only the first entry of its priority's selection, which may be null.
        val items = ReservationBatch.all.map { p ->
            BatchEntry.Item(p, orderState?.orderables?.get(p)?.firstOrNull())
        }

        // A new adapter is built on each call, so the rows follow the current orderState.
        recyclerView.adapter = ReservationOrderAdapter(items, this)
        recyclerView.adapter?.notifyDataSetChanged()
    }

}

/*
 * Shows a reservation order form as a bottom sheet and submits it. The form arrives as a
 * Parcelable argument read in onAttach. onViewCreated then fills the send button, title, subtitle
 * and HTML message according to the form's selection type. Tapping send shows a progress message
 * and builds an order request chosen by the form's order type. On success it closes the sheet,
 * dispatches the created orders and hands them to a parent that implements
 * ReservationOrderCallback; on failure it shows the error. The pending request and the current
 * dialog are both released in onDestroyView.
 */
package app.payment.ui

import app.action.Action
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.CreateReservationBulkOrderParams
import com.solbevia.fespli.model.DeepLink
import app.ui.DialogPresenter
import app.ui.applySchedulers
import bindings.FragmentReservationOrderBinding as ReservationOrderBinding
import app.parcel.activityHost
import app.festival.Customer2 as Customer
import app.action.ReservationAction
import com.solbevia.fespli.model.ReservationOrder
import app.festival.OrderType
import app.festival.OrderableSelection
import app.festival.ReservationOrderForm
import fm.radiocrazy.R
import app.ui.widgets.LinkHandler.SelectionCallbacks
import app.ui.widgets.UrlLinkMovementMethod
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Locale
import app.main.getAppState
import app.main.getStringByName
import tracking.ScreenTracker

class ReservationOrderFragment : BottomSheetDialogFragment(), View.OnClickListener, DialogPresenter,
    SelectionCallbacks.SelectionListener, UrlLinkMovementMethod.UrlClickListener {

    private lateinit var closeButton: AppCompatImageButton
    private lateinit var sendButton: MaterialButton
    private lateinit var titleTextView: TextView
    private lateinit var subtitleTextView: TextView
    private lateinit var messageTextView: TextView

    /**
     * Holds the pending order request from onClick; disposing it in onDestroyView stops the
     * success and error handlers from running once the view is gone.
     */
    private var subscription: Disposable? = null
    /**
     * Read under the key reservation_order_form; if it is absent, every label stays null and the
     * send button does nothing.
     */
    private var orderForm: ReservationOrderForm? = null

    /**
     * This is the dialog slot from DialogPresenter, which this fragment dismisses on success, on
     * error and when the view is destroyed.
     */
    override var currentDialog: AlertDialog? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        orderForm = arguments?.getParcelable("reservation_order_form")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: ReservationOrderBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_reservation_order, container, false)
        binding.colors = activityHost?.state?.colors
        binding.strings = activityHost?.state?.strings
        return binding.root.apply {
            closeButton = findViewById(R.id.reservation_order_close_button)
            sendButton = findViewById(R.id.reservation_order_button)
            titleTextView = findViewById(R.id.reservation_order_title)
            subtitleTextView = findViewById(R.id.reservation_order_subtitle)
            messageTextView = findViewById(R.id.reservation_order_message)
        }
    }

    override fun onStart() {
        super.onStart()
        ScreenTracker.track(this)
    }

    override fun onDestroyView() {
        subscription?.dispose()
        subscription = null
        // The current dialog is dismissed too, so none stays tied to a destroyed view.
        currentDialog?.dismiss()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context
        val bitmaps = hashMapOf<String, BitmapDrawable?>()
        val subscriptions = hashMapOf<String, Disposable>()
        val tagHandler: Html.TagHandler? = null
        closeButton.setOnClickListener(this)
        sendButton.setOnClickListener(this)
        // Single and payment selections take the label from the reservation's distribution method,
        // and get null when there is no reservation. Batch selections build a string resource name
        // instead: a method named ABC and a mode whose lower name is xyz give
        // reservation_order_batch_abc_xyz_button, which is looked up with getStringByName.
        // Locale.ROOT keeps the lowercased name the same in every device locale.
        sendButton.text = orderForm?.let {
            when (val type = it.formType) {
                is OrderableSelection.SingleSelection ->
                    type.orderable.reservation?.distributionMethod?.getButtonLabel(context)
                is OrderableSelection.PaymentSelection ->
                    type.orderable.reservation?.distributionMethod?.getButtonLabel(context)
                is OrderableSelection.BatchSelection ->
                    "reservation_order_batch_${type.batch.detail.reservation.distributionMethod
                        .name.lowercase(Locale.ROOT)}_${type.batch.mode.getLowerName()}_button"
                        .let(context::getStringByName)
            }
        }
        // Batch selections have no orderable, so their title comes from the batch's reservation.
        titleTextView.text = orderForm?.let {
            when (val type = it.formType) {
                is OrderableSelection.SingleSelection -> type.orderable.title
                is OrderableSelection.PaymentSelection -> type.orderable.title
                is OrderableSelection.BatchSelection -> type.batch.detail.reservation.title
            }
        }
        (orderForm?.let {
            // Batch selections use the festival date's display text. Whenever this yields null,
            // including a batch without a date, the subtitle falls back to the reservation's
            // title.
            when (val type = it.formType) {
                is OrderableSelection.SingleSelection -> type.orderable.subtitle
                is OrderableSelection.PaymentSelection -> type.orderable.subtitle
                is OrderableSelection.BatchSelection -> type.batch.festivalDate?.displayText()
            }
        } ?: orderForm?.reservation?.title)
            .let(subtitleTextView::setText)
        // Parsed as HTML with SelectionCallbacks as the image getter, like the completion sheet; a
        // null message leaves the view empty.
        messageTextView.text = orderForm?.reservation?.message?.let {
            val callbacks = SelectionCallbacks(context, bitmaps, subscriptions, this)
            if (Build.VERSION.SDK_INT >= 24) {
                Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT, callbacks, tagHandler)
            } else {
                Html.fromHtml(it, callbacks, tagHandler)
            }
        }
        messageTextView.movementMethod = UrlLinkMovementMethod(this)
    }

    override fun onClick(v: View?) {
        // Branches on the view id because both buttons share this listener; any other id is
        // ignored.
        when (v?.id) {
            R.id.reservation_order_close_button -> dismiss()
            R.id.reservation_order_button -> context?.let { context ->
                orderForm?.let {
                    // The progress message is shown before the request starts and stays up until
                    // the success or error handler dismisses currentDialog.
                    showMessage(
                        context,
                        context.getString(R.string.ticket_registration_progress),
                        ""
                    )
                    val type = it.orderType
                    // The order type decides how the order is created. Individual and party orders
                    // use the ticket's customer, and only party orders pass the party. Bulk orders
                    // call the API directly, and no-ticket orders use the anonymous customer.
                    subscription = when (type) {
                        is OrderType.IndividualOrderType -> {
                            val customer = Customer.TicketCustomer(type.ticket)
                            it.createOrder(requireContext(), customer, null)
                        }
                        is OrderType.PartyOrderType -> {
                            val customer = Customer.TicketCustomer(type.ticket)
                            it.createOrder(requireContext(), customer, type.party)
                        }
                        is OrderType.BulkOrderType -> {
                            // Bulk orders send the ids of all tickets together with the selected
                            // orderable's id, and the response's data, included and meta are
                            // turned into ReservationOrder objects. Only single selections are
                            // handled. Other selections and a missing API both give an error
                            // Observable, which reaches the error handler below like a failed
                            // request.
                            val tickets = type.tickets
                            (context.getAppState()?.state?.api)?.let { api ->
                                when (val selectionType = it.formType) {
                                    is OrderableSelection.SingleSelection -> {
                                        api.reservationOrderApi.createBulkOrder(
                                            CreateReservationBulkOrderParams(
                                                selectionType.orderable.id,
                                                tickets.map { ticket -> ticket.id }
                                            )
                                        ).map { response -> ReservationOrder.fromResourceList(APIResource(response.data, response.included, response.meta)) }
                                    }
                                    else -> Observable.error(Error("Not implemented"))
                                }
                            }
                                ?: Observable.error(Error("api not found"))
                        }
                        OrderType.UnassignedOrderType ->
                            it.createOrder(requireContext(), Customer.AnonymousCustomer, null)
                    }.applySchedulers().subscribe({ orders ->
                        // On success the progress dialog is closed first, then the sheet; the
                        // orders go to the store and to the parent, which shows the completion.
                        currentDialog?.dismiss()
                        dismiss()
                        activityHost?.dispatch(Action.Reservation(ReservationAction.CreateReservationOrders(orders)))
                        (parentFragment as? ReservationOrderCallback)?.onReservationOrders(it.reservation, orders)
                    }, { error ->
                        currentDialog?.dismiss()
                        // The sheet stays open after an error so the user can send again; a null
                        // error message shows as an empty string.
                        showMessage(context, error.localizedMessage ?: "", "")
                    })
                }
            }
            else -> {
            }
        }
    }

    /**
     * Message links are handed to the host as an OpenUrl action with the system opener.
     */
    override fun onUrlClick(widget: TextView, uri: Uri) {
        activityHost?.dispatch(Action.OpenUrl(DeepLink(uri.toString(), DeepLink.Opener.SYSTEM)))
    }

    /**
     * Refresh requests are ignored, so the message keeps its first rendering.
     */
    override fun refresh() {
        // Ignore
    }

    companion object
}

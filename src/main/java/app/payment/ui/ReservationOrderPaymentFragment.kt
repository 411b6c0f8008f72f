/*
 * A bottom-sheet checkout for buying a reservation orderable, built around the Stripe
 * PaymentSession and the app's own API. On attach it resolves who pays from the order form, builds
 * a Stripe client asynchronously and starts a PaymentSession that reports payment-method changes
 * back here. Every state change (session data, a Resume event, a setup result) rebuilds the list
 * by calling renderRows. Tapping the footer creates a payment intent on the backend and confirms
 * it with Stripe. The result comes back through onActivityResult to onSuccess, which creates the
 * reservation order, dispatches it to the store, tells the parent fragment and dismisses the
 * sheet.
 */
package app.payment.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bindings.FragmentReservationOrderPaymentBinding2 as FragmentReservationOrderPaymentBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.CreateReservationOrderParams
import com.solbevia.fespli.api.StripePaymentIntentParams
import com.solbevia.fespli.model.ReservationOrderable
import app.action.ViewEvent as AppEvent
import app.action.Action
import app.action.ReservationAction
import com.solbevia.fespli.model.ReservationOrder
import app.action.AppState
import com.stripe.android.ApiResultCallback
import com.stripe.android.PaymentIntentResult
import com.stripe.android.PaymentSession
import com.stripe.android.PaymentSessionConfig
import com.stripe.android.PaymentSessionData
import com.stripe.android.SetupIntentResult
import com.stripe.android.Stripe
import com.stripe.android.model.ConfirmPaymentIntentParams
import fm.radiocrazy.R
import tracking.ScreenTracker
import app.festival.Customer2 as PaymentTarget
import app.festival.OrderType
import app.festival.ReservationOrderForm
import app.imageviewer.MenuItemClickListener
import app.main.Labeled
import app.main.createStripe
import app.main.getAppState
import app.main.getDrawable
import app.main.resolveStageColor
import app.parcel.AppHelpers
import app.reservation.DialogClickListener
import app.ui.DialogPresenter
import app.ui.applySchedulers
import app.ui.widgets.SkippableDividerItemDecoration
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import state.store.Subscription

/**
 * Acts as the listener for its own list rows, for the PaymentSession and for payment confirmation,
 * so the two onError overloads serve different callers: the integer one comes from the session and
 * the Exception one from confirmation.
 */
internal class ReservationOrderPaymentFragment :
        BottomSheetDialogFragment(),
        Labeled,
        DialogPresenter,
        PaymentItemListener,
        PaymentSession.PaymentSessionListener,
        ApiResultCallback<PaymentIntentResult> {

    companion object {
        /**
         * Bundle key under which the launching code must put a parcelable ReservationOrderForm;
         * onAttach reads it back with the same key.
         */
        private const val ARGUMENT_KEY = "reservation_order_form"
    }

    /**
     * Dialog currently on screen; onCommunicatingStateChanged dismisses whatever this holds when
     * session communication ends.
     */
    override var currentDialog: AlertDialog? = null

    /**
     * Falls back to an empty string when the preference is missing, so the title is never null.
     */
    override val label: String get() = AppHelpers.getPreference(this, "reservation_order_payment_title") ?: ""

    override val sortOrder: Int? get() = R.id.menu_help

    /**
     * Store subscription is tied to the view lifecycle: created in onViewCreated, cancelled in
     * onDestroyView.
     */
    private var storeSubscription: Subscription? = null
    /**
     * Holds whichever backend request ran last, either the payment-intent call or the order
     * creation, since both assign here.
     */
    private var paymentSubscription: Disposable? = null
    /**
     * Tied to attachment: set in onAttach and disposed in onDetach.
     */
    private var stripeSubscription: Disposable? = null

    private lateinit var toolbar: Toolbar
    private lateinit var recyclerView: RecyclerView
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: RecyclerView.LayoutManager

    /**
     * Read from the fragment arguments in onAttach; when null, getPaymentTarget and getOrderable
     * return null, so no Stripe setup happens and the purchaser rows stay empty.
     */
    var orderForm: ReservationOrderForm? = null
    /**
     * Multiplies the orderable price in computeTotalPrice and is sent as the order quantity in
     * onSuccess; it starts at 1.
     */
    var quantity = 1
    /**
     * All three stay null until createStripe emits, so payment-method taps and footer taps before
     * that point do nothing or report that payment is not ready.
     */
    private var stripe: Stripe? = null
    private var paymentSession: PaymentSession? = null
    /**
     * Latest snapshot pushed by the PaymentSession; its isPaymentReadyToCharge flag drives the
     * payment-method row colour, the footer state and the footer-button check.
     */
    private var paymentSessionData: PaymentSessionData? = null

    /**
     * Setup only runs when the context, the activity host's API, a payment target and the
     * application are all present; if any is null the chain stops silently and no Stripe client or
     * session is created.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        orderForm = arguments?.getParcelable(ARGUMENT_KEY) as ReservationOrderForm?

        getContext()
                ?.let { context ->
                    AppHelpers.getActivityHost(this)?.state?.api
                            ?.let { api ->
                                getPaymentTarget()
                                        ?.let { target ->
                                            AppHelpers.getFespliApplication(this)
                                                    ?.let { application ->
                                                        stripeSubscription = createStripe(application, api, target)
                                                                .applySchedulers()
                                                                .subscribe(
                                                                        { stripe ->
                                                                            this.stripe = stripe
                                                                            // The session takes this fragment as its host, so
                                                                            // selection screens it opens report back through
                                                                            // this fragment's onActivityResult.
                                                                            paymentSession =
                                                                                    PaymentSession(
                                                                                            this,
                                                                                            PaymentSessionConfig.Builder()
                                                                                                    .setShippingInfoRequired(
                                                                                                            false
                                                                                                    )
                                                                                                    // Stripe requires shipping methods by default (build() throws without a factory).
                                                                                                    .setShippingMethodsRequired(false)
                                                                                                    .setShouldShowGooglePay(
                                                                                                            true
                                                                                                    )
                                                                                                    .build()
                                                                                    )
                                                                            // Registers this fragment as the session listener;
                                                                            // from here on, session changes arrive in
                                                                            // onPaymentSessionDataChanged and
                                                                            // onCommunicatingStateChanged.
                                                                            paymentSession?.init(this)
                                                                        },
                                                                        { error ->
                                                                            showError(context, getBuyLabel(), error)
                                                                        }
                                                                )
                                                    }
                                        }
                            }
                }
    }

    /**
     * Builds the toolbar and an empty list, then fills the list right away through renderRows, so
     * it must run before any other renderRows call because renderRows uses recyclerView.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val dataBinding: FragmentReservationOrderPaymentBinding =
                DataBindingUtil.inflate(
                        inflater,
                        R.layout.fragment_reservation_order_payment,
                        container,
                        false
                )
        // Theme colours and strings come from the activity host's state; both stay null in the
        // binding if the host is missing.
        dataBinding.colors = AppHelpers.getActivityHost(this)?.state?.colors
        dataBinding.dict = AppHelpers.getActivityHost(this)?.state?.strings

        val rootView = dataBinding.root
        toolbar = rootView.findViewById(R.id.reservation_order_payment_toolbar)
        toolbar.inflateMenu(R.menu.dialog)
        // Menu clicks go through MenuItemClickListener with this fragment, which also supplies the
        // label and sortOrder it implements.
        toolbar.setOnMenuItemClickListener(MenuItemClickListener(this))

        recyclerView = rootView.findViewById(R.id.reservation_order_payment_recycler_view)
        recyclerView.setHasFixedSize(true)
        // The divider is only added when the drawable resolves; otherwise the list renders without
        // separators.
        getDrawable(recyclerView.context, R.drawable.divider)
                ?.let { drawable ->
                    val decoration =
                            SkippableDividerItemDecoration(
                                    recyclerView.context,
                                    DividerItemDecoration.VERTICAL
                            )
                    decoration.setDrawable(drawable)
                    recyclerView.addItemDecoration(decoration)
                }
        viewManager = LinearLayoutManager(rootView.context)
        // Placeholder adapter with no items; renderRows replaces it with a filled adapter a few
        // lines later.
        viewAdapter = PaymentItemAdapter(mutableListOf<PaymentListItem>(), this@ReservationOrderPaymentFragment)
        recyclerView.layoutManager = viewManager
        recyclerView.adapter = viewAdapter

        renderRows()

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Cancelling first means a recreated view never leaves two store subscriptions delivering
        // events to render.
        storeSubscription?.cancel()
        storeSubscription = AppHelpers.getActivityHost(this)?.subscribe(this::render)
    }

    /**
     * Only Resume events matter here; they rebuild the rows so values that may have changed while
     * paused are shown again. The state argument is ignored.
     */
    private fun render(event: AppEvent, state: AppState) {
        when (event) {
            is AppEvent.Resume -> renderRows()
            else -> {}
        }
    }

    override fun onStart() {
        super.onStart()
        ScreenTracker.track(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Stops store events once the view is gone, because render calls renderRows, which touches
        // recyclerView.
        storeSubscription?.cancel()
        storeSubscription = null
    }

    override fun onDetach() {
        // Disposing before the super call drops a late createStripe result, so no session is
        // started for a detached fragment.
        stripeSubscription?.dispose()
        stripeSubscription = null
        super.onDetach()
    }

    /**
     * Row taps branch on the step type: the quantity row opens a picker and the payment-method row
     * opens Stripe's selection screen.
     */
    override fun onPaymentItemClick(item: PaymentListItem.PaymentItem) {
        when (item.type) {
            OrderStep.QUANTITY -> {
                getContext()
                        ?.let { context ->

                            val values = arrayOf(1, 2, 3, 4)
                            // Offers the four fixed quantities 1 to 4 as text items; the click
                            // listener receives both this fragment and the matching integer array,
                            // so index 2 corresponds to quantity 3.
                            DialogBuilder(context)
                                    .setTitle(R.string.reservation_order_payment_quantity_picker)
                                    .setItems(
                                            values.map { value -> value.toString() }.toTypedArray(),
                                            DialogClickListener(this, values)
                                    )
                                    .show()
                        }
            }

            OrderStep.PAYMENT_METHOD -> {
                // Passes the currently chosen method id (or null) so the selection screen can mark
                // it; the new choice comes back through onActivityResult and then
                // onPaymentSessionDataChanged.
                paymentSession?.presentPaymentMethodSelection(paymentSessionData?.paymentMethod?.id)
            }
        }
    }

    /**
     * Starts a charge in two steps: a backend payment intent for the computed total, then Stripe
     * confirmation with the chosen payment method.
     */
    override fun onFooterButtonClick() {
        getContext()
                ?.let { context ->

                    if (paymentSessionData?.isPaymentReadyToCharge != true) {
                        // Guard: data that is null, or not ready, stops here with an error dialog
                        // and sends no request.
                        showError(context, getBuyLabel(), Exception("Payment not ready"))
                        return
                    }

                    // Any missing link (host, state, API, Stripe API or orderable) becomes an
                    // error Observable, so the single subscribe below reports it through showError
                    // instead of needing separate checks.
                    val apiPaymentIntentApi =
                            AppHelpers.getActivityHost(this)
                                    ?.state
                                    ?.api
                                    ?.stripeApi
                                    ?.let { stripeApi ->

                                        getOrderable()
                                                ?.let { orderable ->
                                                    computeTotalPrice().let { totalPrice ->

                                                        val description =
                                                                "${orderable.reservation?.name ?: ""} ${orderable.title}"

                                                        // The amount is price times quantity; for a price of
                                                        // 1500 and a quantity of 3 the backend is asked for
                                                        // 4500. The description joins reservation name and
                                                        // title, giving "Hall A VIP", or " VIP" with a
                                                        // leading space when the reservation is absent.
                                                        stripeApi.createPaymentIntent(
                                                                StripePaymentIntentParams(
                                                                        amount = totalPrice,
                                                                        descriptor =
                                                                                orderable.descriptor,
                                                                        descriptorSuffix =
                                                                                orderable.descriptorSuffix,
                                                                        description = description,
                                                                        recordType =
                                                                                "ReservationOrderable",
                                                                        recordId =
                                                                                orderable.id
                                                                )
                                                        )
                                                    }
                                                }
                                                ?: Observable.error(Exception("payment not ready"))
                                    }
                                    ?: Observable.error(Exception("payment not ready"))
                    // On success the intent's client secret and the selected method id go to
                    // Stripe; the result is delivered to this fragment's onSuccess or
                    // onError(Exception).
                    paymentSubscription =
                            apiPaymentIntentApi
                                    .applySchedulers()
                                    .subscribe(
                                            { paymentIntent ->
                                                val paymentMethodId = paymentSessionData?.paymentMethod?.id
                                                // If the payment method was cleared while the intent
                                                // was being created, nothing is confirmed and no
                                                // message is shown.
                                                if (paymentMethodId != null) {
                                                    stripe?.confirmPayment(
                                                            this,
                                                            ConfirmPaymentIntentParams.createWithPaymentMethodId(
                                                                    paymentMethodId,
                                                                    paymentIntent.clientSecret
                                                            )
                                                    )
                                                }
                                            },
                                            { error -> showError(context, getBuyLabel(), error) }
                                    )
                }
    }

    /**
     * All Stripe result routing happens here, so both the session's selection screen and payment
     * confirmation depend on this fragment receiving activity results.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        getContext()
                ?.let { context ->

                    // for PaymentSession
                    paymentSession?.handlePaymentData(requestCode, resultCode, data)
                    // Hands confirmation results to this fragment's own
                    // onSuccess(PaymentIntentResult) and onError(Exception).
                    stripe?.onPaymentResult(requestCode, data, this)

                    // Setup-intent results only refresh the rows on success; failures show the buy
                    // error dialog.
                    stripe?.onSetupResult(
                            requestCode,
                            data,
                            object : ApiResultCallback<SetupIntentResult> {
                                override fun onSuccess(setupIntentResult: SetupIntentResult) {
                                    renderRows()
                                }

                                override fun onError(e: Exception) {
                                    showError(context, getBuyLabel(), e)
                                }
                            }
                    )
                }
    }

    /**
     * Storing before renderRows matters because renderRows reads paymentSessionData for the
     * payment-method row and the footer.
     */
    override fun onPaymentSessionDataChanged(data: PaymentSessionData) {
        paymentSessionData = data
        renderRows()
    }

    /**
     * Session errors carry only a code and a message; the message is wrapped in an Exception so it
     * uses the same dialog as the other failures.
     */
    override fun onError(errorCode: Int, errorMessage: String) {
        getContext()?.let { context -> showError(context, getBuyLabel(), Exception(errorMessage)) }
    }

    /**
     * Runs after confirmation and turns the payment intent into a reservation order on the
     * backend, sending the invite id from the payment target, the orderable id, the current
     * quantity and the intent id.
     */
    override fun onSuccess(result: PaymentIntentResult) {
        getContext()
                ?.let { context ->

                    val apiOrderApi =
                            AppHelpers.getActivityHost(this)
                                    ?.state
                                    ?.api
                                    ?.let { api ->

                                        getOrderable()
                                                ?.let { orderable ->

                                                    api.reservationOrderApi
                                                            .createReservationOrder(
                                                                    CreateReservationOrderParams(
                                                                            getPaymentTarget()?.inviteId,
                                                                            null,
                                                                            orderable.id,
                                                                            quantity,
                                                                            result.intent.id
                                                                    )
                                                            )
                                                            .map { resource ->
                                                                    ReservationOrder.fromResource(APIResource(resource.data, resource.included, resource.meta))
                                                                            ?: throw Exception(getString(R.string.error_message_unexpected))
                                                            }
                                                }
                                                ?: Observable.error(
                                                        Exception(
                                                                AppHelpers.getPreference(
                                                                        this,
                                                                        "error_message_unexpected"
                                                                )
                                                                        ?: getString(R.string.error_message_unexpected)
                                                        )
                                                )
                                    }
                                    ?: Observable.error(
                                            Exception(
                                                    AppHelpers.getPreference(
                                                            this,
                                                            "error_message_unexpected"
                                                    )
                                                            ?: getString(R.string.error_message_unexpected)
                                            )
                                    )

                    paymentSubscription =
                            apiOrderApi
                                    .applySchedulers()
                                    .subscribe(
                                            { order ->
                                                // The created order goes to the store and to the
                                                // parent, which shows the completion sheet.
                                                val orders = listOf(order)
                                                // Without a reservation on the form, neither the
                                                // store nor the parent hear about the order, but the
                                                // sheet is still dismissed.
                                                orderForm?.reservation?.let { reservation ->
                                                    AppHelpers.getActivityHost(this)?.dispatch(
                                                            Action.Reservation(ReservationAction.CreateReservationOrders(orders)))
                                                    (parentFragment as? ReservationOrderCallback)?.onReservationOrders(reservation, orders)
                                                }
                                                // Closes the sheet once the order exists; on a
                                                // failed request the error callback shows a dialog
                                                // and the sheet stays open.
                                                dismiss()
                                            },
                                            { error -> showError(context, getBuyLabel(), error) }
                                    )
                }
    }

    /**
     * Confirmation failures from Stripe land here; the order-creation step is never reached.
     */
    override fun onError(e: Exception) {
        getContext()?.let { context -> showError(context, getBuyLabel(), e) }
    }

    /**
     * A missing orderable counts as price 0, so the total is 0 whatever the quantity; otherwise,
     * for example, 2000 times 2 gives 4000.
     */
    private fun computeTotalPrice(): Int {
        return (getOrderable()?.price ?: 0) * quantity
    }

    /**
     * Returns null both when there is no form or order type and when the type is neither of the
     * two handled kinds; a null target disables Stripe setup in onAttach and blanks the purchaser
     * rows.
     */
    private fun getPaymentTarget(): PaymentTarget? =
            when (val x = orderForm?.orderType ?: return null) {
                is OrderType.IndividualOrderType -> PaymentTarget.TicketCustomer(x.ticket)
                // The anonymous case has no ticket, so its name and email come from the app
                // state's user in renderRows, and its phone number is always null.
                OrderType.UnassignedOrderType -> PaymentTarget.AnonymousCustomer
                else -> null
            }

    /**
     * Used as the title of every error dialog on this screen; an empty string when the preference
     * is missing.
     */
    private fun getBuyLabel(): String =
            AppHelpers.getPreference(this, "reservation_order_payment_buy") ?: ""

    private fun getOrderable(): ReservationOrderable? = orderForm?.orderable

    /**
     * Replaces the adapter with a freshly built one instead of updating the old one, always in
     * this order: title header, purchaser section, name, email and phone, an untitled section,
     * quantity, payment method and footer. Needs recyclerView set by onCreateView, and calls
     * requireContext whenever a target exists or session data is present, which throws when the
     * fragment is detached.
     */
    fun renderRows() {
        val target = getPaymentTarget()

        val titleTypeHeader = getOrderable()?.title

        val purchaserTitle =
                AppHelpers.getPreference(this, "reservation_order_payment_purchaser")
        val purchaserNameTitle = AppHelpers.getPreference(this, "reservation_order_payment_name")
        // A ticket customer uses the ticket's name; an anonymous customer uses the signed-in
        // user's display name, or null if the app state or user is missing.
        val purchaserName =
                if (target == null) {
                    null
                } else {
                    val context = requireContext()
                    when (target) {
                        is PaymentTarget.TicketCustomer -> target.ticket.name
                        PaymentTarget.AnonymousCustomer -> getAppState(context)?.state?.user?.displayName
                    }
                }
        val purchaserEmailTitle = AppHelpers.getPreference(this, "reservation_order_payment_email")
        val purchaserEmail =
                if (target == null) {
                    null
                } else {
                    val context = requireContext()
                    when (target) {
                        is PaymentTarget.TicketCustomer -> target.ticket.email
                        PaymentTarget.AnonymousCustomer -> getAppState(context)?.state?.user?.email
                    }
                }
        val phoneNumberTitle =
                AppHelpers.getPreference(this, "reservation_order_payment_phone_number")
        // Ticket customers show the ticket's phone number; anonymous customers show none.
        val phoneNumber =
                if (target == null) {
                    null
                } else {
                    // Fails fast when the fragment is detached, like the other purchaser rows.
                    requireContext()
                    when (target) {
                        is PaymentTarget.TicketCustomer -> target.ticket.phoneNumber
                        PaymentTarget.AnonymousCustomer -> null
                    }
                }
        val quantityTitle = AppHelpers.getPreference(this, "reservation_order_payment_quantity")
        val quantityDetail = quantity.toString()
        // The quantity row always uses the tertiary text colour; it is null only when there is no
        // context.
        val quantityColor =
                getContext()
                        ?.let { context -> resolveStageColor(context, "textColorTertiary") }

        val paymentMethodTitle =
                AppHelpers.getPreference(this, "reservation_order_payment_payment_method")
        // Without session data the detail is null, so the row shows no payment-method text until
        // the session first reports.
        val paymentMethodDetail =
                paymentSessionData?.let { paymentSessionData ->
                    describePaymentMethod(paymentSessionData, requireContext())
                }
        // Only an explicit false from isPaymentReadyToCharge turns the row to the alert colour;
        // true, or no session data yet, keeps the tertiary colour.
        val paymentMethodColor =
                getContext()
                        ?.let { context ->
                            resolveStageColor(
                                    context,
                                    if (paymentSessionData?.isPaymentReadyToCharge != false) {
                                        "textColorTertiary"
                                    } else {
                                        "colorAlert"
                                    }
                            )
                        }

        // The footer gets the same total computeTotalPrice sends to the backend, plus a flag that
        // is true unless the session reports the payment as not ready.
        recyclerView.adapter =
                PaymentItemAdapter(
                        items =
                                mutableListOf(
                                        PaymentListItem.Header(titleTypeHeader),
                                        PaymentListItem.SectionHeader(purchaserTitle),
                                        PaymentListItem.PurchaserItem(purchaserNameTitle, purchaserName),
                                        PaymentListItem.PurchaserItem(purchaserEmailTitle, purchaserEmail),
                                        PaymentListItem.PurchaserItem(phoneNumberTitle, phoneNumber),
                                        PaymentListItem.SectionHeader(null),
                                        PaymentListItem.PaymentItem(
                                                OrderStep.QUANTITY,
                                                quantityTitle,
                                                quantityDetail,
                                                quantityColor
                                        ),
                                        PaymentListItem.PaymentItem(
                                                OrderStep.PAYMENT_METHOD,
                                                paymentMethodTitle,
                                                paymentMethodDetail,
                                                paymentMethodColor
                                        ),
                                        PaymentListItem.Footer(
                                                computeTotalPrice(),
                                                paymentSessionData?.isPaymentReadyToCharge != false
                                        )
                                ),
                        listener = this@ReservationOrderPaymentFragment
                )
    }

    /**
     * Session progress shows a message dialog while communicating; when it ends, the dialog
     * currently held in currentDialog is dismissed.
     */
    override fun onCommunicatingStateChanged(isProgress: Boolean) {
        if (isProgress) {
            showProgress()
        } else {
            currentDialog?.dismiss()
        }
    }

    /**
     * Shows the progress title from preferences, or "Updating" when missing, with an empty
     * message; nothing is shown when there is no context.
     */
    private fun showProgress() {
        getContext()
                ?.let { context ->

                    showMessage(
                            context,
                            AppHelpers.getPreference(this, "progress_title") ?: "Updating",
                            ""
                    )
                }
    }
}

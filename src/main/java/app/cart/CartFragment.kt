/*
 * Shows a shopping cart as a list and runs its checkout through Stripe. On view creation it
 * subscribes to app events, renders the cart passed in the arguments, then loadPaymentMethods
 * fetches the user address and the cart together and, for signed-in users, builds a Stripe
 * instance and PaymentSession whose data changes refresh the payment row and purchase button. Item
 * and pickup-date edits go through subscribeWithProgress, which replaces the cart and re-renders.
 * The purchase button creates an order and confirms its payment intent, and onActivityResult hands
 * Stripe's reply back so onSuccess can show the completion dialog and complete the order. The
 * cart, address, payment data and row list are shared fields that every render reads.
 */
package app.cart

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import session.SessionChecker
import androidx.appcompat.app.ActionBar
import customerinfo.CustomerInfoFragment
import customerinfo.CustomerInfoListener
import bindings.FragmentCartBinding
import app.parcel.activityHost
import app.parcel.addFragment
import app.parcel.fespliApplication
import app.parcel.getPreference
import app.festival.Customer2
import app.main.createPaymentConfig
import app.ui.TextBinding
import com.solbevia.fespli.model.MerchOrderItem
import com.stripe.android.model.ConfirmPaymentIntentParams
import app.festival.UserAddress
import app.main.BackStackHost
import app.main.Labeled
import app.main.MainActivity
import app.main.createStripe
import app.main.getDividerDrawable
import app.main.resolveStageColor
import app.main.setGone
import app.main.setVisible
import app.mapping.CartMapper
import app.mapping.UserAddressMapper
import app.payment.ui.OrderCompleteFragment
import app.payment.ui.OrderCompleteListener
import app.pickupdate.PickupDateDialogFragment
import app.pickupdate.PickupDateDialogListener
import state.store.Subscription
import app.ui.DialogPresenter
import app.ui.applySchedulers
import app.payment.ui.describePaymentMethod
import app.ui.widgets.ClickableTextHandler
import app.ui.widgets.LinkHandler
import app.ui.widgets.SkippableDividerItemDecoration
import app.verification.VerificationInputFragment
import com.google.android.material.button.MaterialButton
import com.solbevia.fespli.api.CreateMerchOrderParams
import com.solbevia.fespli.api.UpdateCartPickupDateParams
import com.solbevia.fespli.model.Cart
import com.solbevia.fespli.model.CartItem
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.model.DeliveryMethod
import com.solbevia.fespli.model.MerchOrder
import com.solbevia.fespli.model.PickupDate
import com.solbevia.fespli.model.UserVerificationType
import app.action.Action
import app.action.ViewEvent as AppEvent
import app.action.AppState
import com.stripe.android.ApiResultCallback
import com.stripe.android.PaymentIntentResult
import com.stripe.android.PaymentSession
import com.stripe.android.PaymentSessionData
import com.stripe.android.SetupIntentResult
import com.stripe.android.Stripe
import fm.radiocrazy.R
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiFunction

/**
 * Serves as the listener for its own list adapter, child dialogs, swipe refresh, child back stack,
 * Stripe payment session and payment results, so all of those callbacks act on the same fields
 * below.
 */
class CartFragment : Fragment(), Labeled, BackStackHost, DialogPresenter,
    CartActionListener,
    SwipeRefreshLayout.OnRefreshListener,
    ClickableTextHandler, PickupDateDialogListener, CustomerInfoListener,
    FragmentManager.OnBackStackChangedListener,
    PaymentSession.PaymentSessionListener,
    ApiResultCallback<PaymentIntentResult>, View.OnClickListener, OrderCompleteListener {

    companion object {}

    private lateinit var emptyMessageContainer: FrameLayout
    private val disposables = CompositeDisposable()
    /**
     * Every value assigned here is also added to disposables by the setter, so assigning a new
     * subscription does not cancel the one it overwrites; all of them stay alive until
     * disposables.clear() in onDestroyView.
     */
    private var disposable: Disposable? = null
        set(value) {
            field = value
            value?.let { disposables.add(it) }
        }

    /**
     * Held so render is registered at most once per view: it is unsubscribed before resubscribing
     * in onViewCreated and again in onDestroyView.
     */
    private var stateSubscription: Subscription? = null

    private var cart: Cart? = null
    private var address: UserAddress? = null
    private var merchOrder: MerchOrder? = null

    override var linkHandler: LinkHandler? = null

    var stripe: Stripe? = null
    var paymentSession: PaymentSession? = null
    var paymentSessionData: PaymentSessionData? = null
    override var currentDialog: AlertDialog? = null

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var purchaseContainer: LinearLayout
    private lateinit var purchaseButton: MaterialButton

    /**
     * The rows the current adapter was built from; renderCart swaps in a new list and
     * onPaymentSessionDataChanged edits this one in place by index.
     */
    private var items: ArrayList<CartListItem> = arrayListOf()

    fun addArgument(cart: Cart?) = withCart(cart)

    /**
     * Replaces any existing arguments with a bundle holding the cart under "cart", which onAttach
     * reads back, and returns this fragment for chaining.
     */
    fun withCart(cart: Cart?) = this.also {
        val args = Bundle()
        args.putParcelable("cart", cart)
        arguments = args
    }

    /**
     * Sets up the payment session if needed, then reloads the address and the cart
     */
    private fun loadPaymentMethods(): Disposable {
        // The payment session is built only once, and only for a signed-in (Stripe customer) user.
        // clearPaymentState nulls it so the next call here builds a fresh one.
        if (paymentSession == null && this.activityHost?.state?.user?.isAnonymous() == false) {
            // Captured here so the error branch of the Stripe subscription has a context to show
            // the error with.
            val context = this.context
            if (context != null) {
                this.activityHost?.state?.api?.let { api ->
                    this.fespliApplication?.let {
                        this.disposable = createStripe(it, api, Customer2.AnonymousCustomer).applySchedulers()
                            .subscribe(
                                { stripe ->
                                    this.stripe = stripe
                                    // The session reports back to this fragment through
                                    // onPaymentSessionDataChanged, onCommunicatingStateChanged and
                                    // onError(code, message).
                                    this.paymentSession = PaymentSession(this, createPaymentConfig()).also { session -> session.init(this) }
                                },
                                { error -> showError(context, null, error) }
                            )
                    }
                }
            }
        }

        // Without a cart id there is nothing to reload; returning an already-disposed Disposable
        // lets every caller assign the result to disposable the same way.
        val cartId: Int = cart?.id ?: return Disposable.disposed()

        val api = this.activityHost?.state?.api ?: return Disposable.disposed()

        // combineLatest emits only after both the address and the cart have produced a value, so
        // the cart is not re-rendered until both requests succeed; a failure of either goes to the
        // error branch, which also stops the refresh spinner.
        return Observable.combineLatest(
                api.userAddressApi.getUserAddress().map(UserAddressMapper),
                api.cartApi.getCart(cartId).map(CartMapper),
                BiFunction { address: UserAddress, cart: Cart -> Pair(address, cart) }
            ).applySchedulers().subscribe(
            { (address, cart) ->
                this.address = address
                this.cart = cart
                renderCart()
            },
            { error -> swipeRefreshLayout.isRefreshing = false; this.context?.let { showError(it, null, error) } }
        )
    }

    private fun renderCart() {
        // Runs before the user check, so the purchase bar is hidden even when renderCart returns
        // early for a missing user.
        updatePurchaseButton()

        val state = this.activityHost?.state
        if (state?.user == null) {
            return
        }

        // Safe to force here because the null case returned just above.
        val user = state.user!!
        val anonymous = user.isAnonymous()

        val cart = this.cart
        val items = ArrayList<CartListItem>()
        this.items = items
        // Row order example for a signed-in user with two items and pickup delivery: Space,
        // Account, Space, Item, Item, TotalPrice, Space, PickupDate, Customer, Payment, Space,
        // eleven rows in all; an anonymous user gets no Account row and two Spaces plus
        // AccountAction at the end instead.
        if (cart != null && cart.items.isNotEmpty()) {
            emptyMessageContainer.setGone()
            items.add(CartListItem.Space)
            if (!anonymous) {
                items.add(CartListItem.Account(user))
                items.add(CartListItem.Space)
            }
            items.addAll(cart.items.map { item -> CartListItem.Item(item) })
            items.add(CartListItem.TotalPrice(cart.total))
            items.add(CartListItem.Space)
            if (cart.deliveryMethod == DeliveryMethod.PICKUP) {
                items.add(CartListItem.PickupDate(cart.pickupDate))
            }

            // Gets null while no address has been loaded, so the row can show its unset state.
            items.add(CartListItem.Customer(address?.formatAddress()))
            val paymentSessionData = paymentSessionData
            val paymentString =
                if (paymentSessionData == null) null else describePaymentMethod(
                    paymentSessionData,
                    requireContext()
                )
            // Payment text stays null until the payment session has delivered data.
            items.add(CartListItem.Payment(paymentString))
            items.add(CartListItem.Space)
            if (anonymous) {
                items.add(CartListItem.Space)
                items.add(CartListItem.AccountAction)
            }

            // A fresh adapter is built on every render, so the whole list is redrawn rather than
            // diffed.
            recyclerView.adapter = CartAdapter(items, this, this)

            swipeRefreshLayout.isRefreshing = false
            return
        }

        // Reached for a null cart or one whose item list is empty.
        emptyMessageContainer.setVisible()
        recyclerView.adapter = null
        swipeRefreshLayout.isRefreshing = false
    }

    private fun updatePurchaseButton() {
        val state = this.activityHost?.state
        // A missing state or user counts as anonymous, so the purchase bar stays hidden until a
        // signed-in user is known.
        val showSignedInPurchase = !(state?.user?.isAnonymous() ?: true)

        if (!showSignedInPurchase) {
            purchaseContainer.setGone()
            return
        }

        val ctx = requireContext()

        // Only the colors change with readiness; the button keeps its click listener and onClick
        // repeats the isCheckoutReady check before doing anything.
        if (isCheckoutReady()) {
            // A color that cannot be resolved falls back to 0, the fully transparent color int.
            purchaseButton.setTextColor(ctx.resolveStageColor("textColorPrimary") ?: 0)
            purchaseButton.setBackgroundColor(ctx.resolveStageColor("colorPrimary") ?: 0)
        } else {
            purchaseButton.setTextColor(ctx.resolveStageColor("textColorTertiary") ?: 0)
            purchaseButton.setBackgroundColor(ctx.resolveStageColor("windowBackgroundTint") ?: 0)
        }

        purchaseContainer.setVisible()
    }

    /**
     * Checks run in order: an address with non-empty postal code, phone number and email (no
     * address at all fails through the elvis return), then a chosen payment method, then a pickup
     * date when delivery is by pickup.
     */
    private fun isCheckoutReady(): Boolean {
        // address
        address?.let {
            if (it.postalCode.isNullOrEmpty()
                || it.phoneNumber.isNullOrEmpty()
                || it.email.isNullOrEmpty()
            ) {
                return false
            }
        } ?: return false

        // payment
        if (paymentSessionData?.paymentMethod == null) {
            return false
        }

        // pickup date
        if (cart?.deliveryMethod == DeliveryMethod.PICKUP) {
            // Other delivery methods need no pickup date, so they skip this check.
            if (cart?.pickupDate == null) {
                return false
            }
        }

        return true
    }

    /**
     * Null-safe way to get the application's [SessionChecker]
     */
    private fun getApiHolder(): SessionChecker? {
        return fespliApplication?.sessionChecker
    }

    /**
     * Shows a progress dialog and subscribes to [observable] to reflect the result in the UI
     */
    private fun subscribeWithProgress(observable: Observable<Cart>) {
        // On success the new cart is stored and rendered and currentDialog is dismissed; on
        // failure only the error is shown.
        showMessage(requireContext(), null, getString(R.string.progress_title))
        this.disposable = observable.applySchedulers().subscribe(
            {
                cart = it
                renderCart()
                updatePurchaseButton()
                currentDialog?.dismiss()
            },
            { error -> this.context?.let { showError(it, null, error) } }
        )
    }

    /**
     * Dropping the session and its data makes loadPaymentMethods build a new session for whoever
     * is now signed in, and the following renderCart shows the payment row as unset.
     */
    private fun clearPaymentState() {
        this.paymentSession = null
        this.paymentSessionData = null
        this.disposable = loadPaymentMethods()
        renderCart()
    }

    private fun render(event: AppEvent, state: AppState) {
        // Opening the menu or timetable and signing out all reset the payment state; any event not
        // listed is ignored.
        when (event) {
            is AppEvent.OpenMenu -> this.clearPaymentState()
            is AppEvent.OpenTimetable -> this.clearPaymentState()
            is AppEvent.SignedOut -> this.clearPaymentState()
            is AppEvent.CartUpdated -> {
                val updated = event.cart
                // An update for a different cart id is ignored, so only the cart this screen shows
                // is replaced.
                if (this.cart?.id == updated.id) {
                    this.cart = updated
                    renderCart()
                }
            }
            else -> {}
        }
    }

    override fun onOrderCompleteDismissed() {
        // Closing the order-complete dialog removes this cart screen from the parent back stack.
        parentFragmentManager.popBackStack()
    }

    override fun onUrlClick(textView: TextView, url: Uri) {
        this.activityHost?.dispatch(Action.OpenUrl(DeepLink(url.toString(), DeepLink.Opener.SYSTEM)))
    }

    /**
     * Whether [pickupDate] is the pickup date already set on the cart
     */
    override fun isSelected(pickupDate: PickupDate): Boolean {
        // Compares by id only; with no cart or no pickup date the left side is null.
        // onPickupDateSelected uses this to toggle a date off.
        return cart?.pickupDate?.id == pickupDate.id
    }

    override fun choosePaymentMethod() {
        // Passes the current method id so the selection screen can mark it; nothing happens while
        // paymentSession is still null.
        paymentSession?.presentPaymentMethodSelection(paymentSessionData?.paymentMethod?.id)
    }

    override val label: String
        get() {
            // The first of these child fragments that exists and is Labeled supplies the title;
            // otherwise the "cart_title" preference, otherwise an empty string. The tags match
            // those used by showSignIn and showRegistration.
            val targets = listOf(
                "user_verifiation_confirm", "user_verifiation",
                "user_identifier"
            )

            return targets.mapNotNull {
                childFragmentManager.findFragmentByTag(it)?.let { (it as? Labeled)?.label }
            }.firstOrNull()
                ?: getPreference("cart_title") ?: ""
        }

    /**
     * Stores the address and re-renders the cart.
     */
    override fun setAddress(address: UserAddress?) {
        // Called back by the customer-info form once it has an address.
        this.address = address
        renderCart()
    }

    override fun showPickupDatePicker() =
        PickupDateDialogFragment().show(childFragmentManager, "pickup_date")

    override fun showSignIn() {
        // Sign-in and registration share the tag "user_verifiation", which label looks up, so the
        // toolbar title comes from that child while it is shown.
        val cartFragment = VerificationInputFragment()
        cartFragment.withVerificationType(UserVerificationType.SIGNIN)
        this.addFragment(R.id.cart_container, cartFragment, "user_verifiation")
    }

    override fun showRegistration() {
        val cartFragment = VerificationInputFragment()
        cartFragment.withVerificationType(UserVerificationType.REGISTRATION)
        this.addFragment(R.id.cart_container, cartFragment, "user_verifiation")
    }

    override fun showCustomerInfo() {
        CustomerInfoFragment().apply {
            arguments = Bundle().also {
                // Passes the current address so the form starts from it.
                it.putParcelable("address", this@CartFragment.address)
            }
        }.show(childFragmentManager, "customer_info")
    }

    override fun onDialogDismissed() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The argument cart is shown first; loadPaymentMethods later replaces it with the server
        // copy.
        this.cart = this.arguments?.getParcelable<Cart>("cart")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {}

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Hides the cart and account menu entries while this screen is shown.
        menu.findItem(R.id.menu_cart).isVisible = false
        menu.findItem(R.id.menu_user_account).isVisible = false
    }

    override fun inflateMenu(titleBar: ActionBar, inflater: LayoutInflater) {
        // label reflects the current child fragments; invalidateOptionsMenu makes
        // onPrepareOptionsMenu run again.
        TextBinding.bindTitle(titleBar, label)

        activity?.invalidateOptionsMenu()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Needed for onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true)

        val binding: FragmentCartBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_cart, container, false)

        // Colors
        val colors = this.activityHost?.state?.colors
        binding.setColors(colors)

        // Strings
        val strings = this.activityHost?.state?.strings
        binding.setStrings(strings)

        val view = binding.root

        val colorPrimary = view.context.resolveStageColor("colorPrimary") ?: 0

        emptyMessageContainer = view.findViewById(R.id.cart_empty_message_container)
        view.findViewById<TextView>(R.id.cart_empty_message)

        swipeRefreshLayout =
            view.findViewById(R.id.cart_swipe_refresh_layout)
        // The same color for every step of the refresh spinner.
        swipeRefreshLayout.setColorSchemeColors(colorPrimary, colorPrimary, colorPrimary)

        recyclerView = view.findViewById(R.id.cart_recycler_view)
        val layoutManager = LinearLayoutManager(view.context)
        recyclerView.layoutManager = layoutManager
        val itemDecoration = SkippableDividerItemDecoration(
            view.context,
            DividerItemDecoration.VERTICAL
        )
        getDividerDrawable(view.context)?.let { itemDecoration.setDrawable(it) }
        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.setHasFixedSize(true)

        purchaseContainer = view.findViewById(R.id.cart_purchase_container)
        purchaseButton = view.findViewById(R.id.cart_purchase_button)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Stops app events, cancels every tracked request and removes the back stack listener
        // added in onViewCreated.
        stateSubscription?.unsubscribe()
        stateSubscription = null
        disposables.clear()
        // Assigning null goes through the setter, which adds nothing to disposables.
        disposable = null
        this.childFragmentManager.removeOnBackStackChangedListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        stateSubscription?.unsubscribe()
        // render receives each app event together with the current state.
        stateSubscription = this.activityHost?.subscribe(::render)

        linkHandler = LinkHandler(view.context, this)

        swipeRefreshLayout.setOnRefreshListener(this)
        this.childFragmentManager.addOnBackStackChangedListener(this)

        // purchase
        purchaseButton.setOnClickListener(this)

        // Draws the argument cart at once, before the network reload finishes.
        renderCart()

        this.disposable = loadPaymentMethods()
    }

    /**
     * Child fragments change what label returns, so the toolbar title is refreshed on every child
     * back stack change.
     */
    override fun onBackStackChanged() {
        (context as? MainActivity)?.updateToolbar()
    }

    override fun onPickupDateSelected(dialog: PickupDateDialogFragment, pickupDate: PickupDate) {
        val cartId = cart?.id ?: return

        val api = activityHost?.state?.api ?: return

        // Picking the date already on the cart clears it; any other date replaces it. Example:
        // with date id 5 set, tapping 5 deletes it and tapping 7 sets 7.
        val observable = if (isSelected(pickupDate)) {
            api.cartApi.deleteCartPickupDate(cartId)
        } else {
            api.cartApi.updateCartPickupDate(cartId, UpdateCartPickupDateParams(pickupDate.id))
        }
        // doFinally closes the picker after both success and failure.
        subscribeWithProgress(observable.map(CartMapper).doFinally { dialog.dismiss() })
    }

    override fun removeItem(item: CartItem) {
        val cart = this.cart ?: return

        val apiHolder = getApiHolder() ?: return

        // Removal goes through the application's SessionChecker; without one the tap does nothing.
        subscribeWithProgress(apiHolder.removeCartItem(cart, item))
    }

    override fun incrementItem(item: CartItem) {
        val cart = this.cart ?: return

        val apiHolder = getApiHolder() ?: return

        // An item without an orderable returns here before subscribeWithProgress, so no progress
        // message is shown for it.
        this.subscribeWithProgress(apiHolder.incrementCartItem(cart, item.orderable ?: return))
    }

    override fun decrementItem(item: CartItem) {
        val cart = this.cart ?: return

        val apiHolder = getApiHolder() ?: return

        // Same as incrementItem: an item without an orderable is ignored.
        this.subscribeWithProgress(apiHolder.decrementCartItem(cart, item.orderable ?: return))
    }

    /**
     * Pull-to-refresh reloads the address and cart; the payment session is built only when none
     * exists.
     */
    override fun onRefresh() { this.disposable = loadPaymentMethods() }

    override fun onClick(view: View) {
        // Tapping the button while checkout isn't ready does nothing.
        if (!isCheckoutReady()) {
            return
        }

        val cartId = cart?.id ?: return

        val api = this.activityHost?.state?.api ?: return

        showMessage(requireContext(), null, getString(R.string.progress_title))
        // The created order is kept so onSuccess can mark it complete; its payment intent is
        // confirmed with the chosen payment method, and Stripe reports back in onActivityResult.
        this.disposable = api.merchOrderApi.createMerchOrder(CreateMerchOrderParams(cartId))
            .map { MerchOrder(it.data, MerchOrderItem.fromIncludedData(it.included.orEmpty()), PickupDate.fromIncludedList(it.included.orEmpty())) }
            .applySchedulers()
            .subscribe(
                { order ->
                    merchOrder = order
                    // Both the chosen method and the order's client secret are needed to confirm
                    // through Stripe.
                    val paymentMethodId = paymentSessionData?.paymentMethod?.id
                    val clientSecret = order.clientSecret
                    if (paymentMethodId != null && clientSecret != null) {
                        stripe?.confirmPayment(this, ConfirmPaymentIntentParams.createWithPaymentMethodId(paymentMethodId, clientSecret))
                    } else {
                        // No payment intent to confirm: the server's completion tells whether the order is paid
                        // (an unpaid one is refused and the user reads why), instead of the progress staying up.
                        this.disposable = api.merchOrderApi.completeMerchOrder(order.id).applySchedulers().subscribe(
                            { currentDialog?.dismiss(); cart = null },
                            { error -> this.context?.let { showError(it, null, error) } })
                    }
                },
                { error -> this.context?.let { showError(it, null, error) } }
            )
    }

    override fun onCommunicatingStateChanged(isCommunicating: Boolean) {
        // Closes the progress message once the payment session stops communicating.
        if (!isCommunicating) {
            currentDialog?.dismiss()
        }
    }

    /**
     * Reached through stripe.onPaymentResult in onActivityResult, with this fragment as the
     * callback.
     */
    override fun onSuccess(result: PaymentIntentResult) {
        currentDialog?.dismiss()

        // Dismissing this dialog calls onOrderCompleteDismissed, which pops the cart screen.
        val completeDialog = OrderCompleteFragment()
        completeDialog.withTitleAndMessage(
            getPreference("merch_purchase_complete_title"),
            getPreference("merch_purchase_complete_message")
        )
        completeDialog.show(childFragmentManager, "order_complete")
        val merchOrderId = merchOrder?.id
        // Completion is requested only when an order was created through onClick. On success the
        // cart is dropped. The paid order's completion is not tied to the view, so leaving the
        // screen does not cancel it.
        if (merchOrderId != null) {
            this.activityHost?.state?.api?.let {
                it.merchOrderApi.completeMerchOrder(merchOrderId).applySchedulers()
                        .subscribe(
                            { cart = null },
                            { error -> this.context?.let { context -> showError(context, null, error) } }
                        )
            }
        }
    }

    /**
     * Payment confirmation errors from Stripe land here.
     */
    override fun onError(e: Exception) {
        this.context?.let { showError(it, null, e) }
    }

    /**
     * Errors from the payment session; the code is dropped and the message wrapped in an Exception
     * for showError.
     */
    override fun onError(code: Int, message: String) {
        this.context?.let { showError(it, null, Exception(message)) }
    }

    override fun onPaymentSessionDataChanged(data: PaymentSessionData) {
        paymentSessionData = data
        // Without a Payment row, as for an empty cart, only the field is stored. Otherwise the row
        // is replaced in place; for the signed-in pickup example in renderCart it sits at index 9,
        // and only that position is redrawn.
        val index = items.indexOfFirst { it is CartListItem.Payment }.takeIf { it >= 0 } ?: return
        items[index] = CartListItem.Payment(
            paymentSessionData?.let {
                describePaymentMethod(
                    it,
                    requireContext()
                )
            })
        recyclerView.adapter?.notifyItemChanged(index)
        // Choosing a method can complete the checkout requirements, so the button colors are
        // recomputed.
        updatePurchaseButton()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // With no context the result is dropped before the session or Stripe sees it.
        val context = this.context ?: return

        // Every result is offered to the payment session and to both Stripe result handlers in
        // turn.
        paymentSession?.handlePaymentData(requestCode, resultCode, data)

        stripe?.onPaymentResult(requestCode, data, this)
        stripe?.onSetupResult(requestCode, data, object : ApiResultCallback<SetupIntentResult> {
            override fun onError(e: Exception) {
                this@CartFragment.showError(context, null, e)
            }

            override fun onSuccess(result: SetupIntentResult) {
                // A completed setup re-renders the cart so the list reflects the current payment
                // data.
                this@CartFragment.renderCart()
            }
        })
    }
}

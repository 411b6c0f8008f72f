/*
 * Renders a cart screen in a RecyclerView from a fixed list of CartListItem rows, mapping each row
 * subtype to one ViewType code, one data-binding layout and one holder class. onCreateViewHolder
 * inflates the layout for a code and applies colors and strings from the app state, then
 * onBindViewHolder fills that holder's views from the row at the given position. Clickable holders
 * act as their own click listeners and forward taps to the shared CartActionListener: quantity
 * changes and removal for items, pickers for pickup date, customer and payment, and registration
 * or sign-in for the account action row. Labels are looked up by resource name at bind time, and
 * detail colors fall back to bundled resource colors when the stage color lookup yields null.
 */
package app.cart

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import bindings.CartAccountActionBinding
import bindings.CartAccountBinding
import bindings.CartCustomerBinding
import bindings.CartItemBinding
import bindings.CartPaymentBinding
import bindings.CartPickupDateBinding
import bindings.CartSpaceBinding
import bindings.CartTotalPriceBinding

import app.action.AppState

import app.main.getAppState

import app.ui.inflateBinding

import app.ui.widgets.ClickableTextHandler
import app.ui.widgets.SkippableDividerItemDecoration

import com.google.android.material.button.MaterialButton

import fm.radiocrazy.R

import app.main.getColorCompat
import app.main.getDrawableByName
import app.main.getStringByName
import app.main.resolveStageColor
import app.main.setGone

import app.ui.setImage

import app.ui.TextBinding

/**
 * Holds the rows, the listener that every clickable holder forwards to, and the
 * ClickableTextHandler used only by the account action row; the adapter never changes the list, so
 * positions map straight onto it.
 */
class CartAdapter(
    private val items: List<CartListItem>,
    private val listener: CartActionListener,
    private val htmlable: ClickableTextHandler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row count is the list size, so an empty list shows nothing.
     */
    override fun getItemCount(): Int = this.items.size

    /**
     * Maps each CartListItem subtype to its ViewType code, and onCreateViewHolder maps the code
     * back. For example, a TotalPrice row yields 3 and is inflated from cart_total_price.
     */
    override fun getItemViewType(position: Int): Int =
        when (this.items[position]) {
            is CartListItem.Space -> CartAdapter.ViewType.SPACE.code
            is CartListItem.Account -> CartAdapter.ViewType.ACCOUNT.code
            is CartListItem.Item -> CartAdapter.ViewType.ITEM.code
            is CartListItem.TotalPrice -> CartAdapter.ViewType.TOTAL_PRICE.code
            is CartListItem.PickupDate -> CartAdapter.ViewType.PICKUP_DATE.code
            is CartListItem.Customer -> CartAdapter.ViewType.CUSTOMER.code
            is CartListItem.Payment -> CartAdapter.ViewType.PAYMENT.code
            is CartListItem.AccountAction -> CartAdapter.ViewType.ACCOUNT_ACTION.code
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only returns CartViewHolder subclasses, and
        // since CartViewHolder is sealed the when below covers every holder without an else.
        val viewHolder = holder as CartViewHolder
        val item = this.items[position]
        // Each branch also checks the row type; if a holder and row ever disagreed, the branch
        // binds nothing and the views keep whatever an earlier row left in them.
        when (viewHolder) {
            is SpaceViewHolder -> {}
            is AccountViewHolder -> {
                if (item is CartListItem.Account) {
                    val context = viewHolder.view.context
                    // The title comes from a string looked up by name; the detail shows the
                    // account's preferred contact.
                    viewHolder.title.text = context.getStringByName("cart_user_identifier")
                    viewHolder.detail.text = item.account.getPreferredContact()
                }
            }
            is ItemViewHolder -> {
                if (item is CartListItem.Item) {
                    val context = viewHolder.rootView.context
                    // The orderable is nullable, so a missing one passes null for image, title and
                    // subtitle, and setImage and TextBinding.setText handle the null.
                    viewHolder.image.setImage(item.cartItem.orderable?.image)
                    TextBinding.setText(viewHolder.title, item.cartItem.orderable?.title)
                    TextBinding.setText(viewHolder.subtitle, item.cartItem.orderable?.subtitle)
                    viewHolder.count.text = item.cartItem.count.toString()
                    // Formats the price with a prefix character and the default locale's grouping
                    // separator. For example, 1234500 shows as the prefix followed by 1,234,500 in
                    // an English locale. The %d conversion needs an integral price.
                    viewHolder.price.text = "\uffe5%,d".format(item.cartItem.price)
                    // Each button carries the row as its tag so the shared onClick knows which
                    // cart item was tapped. Because holders are recycled, the tag is rewritten on
                    // every bind and always points to the current row.
                    viewHolder.minusButton.tag = item
                    viewHolder.minusButton.setOnClickListener(viewHolder)
                    // The icon follows the count: a count of 2 shows minus_enabled, and a count of
                    // 1 shows minus_disabled.
                    if (item.cartItem.count > 1) {
                        viewHolder.minusButton.setImageDrawable(context.getDrawableByName("minus_enabled"))
                    } else {
                        viewHolder.minusButton.setImageDrawable(context.getDrawableByName("minus_disabled"))
                    }
                    viewHolder.plusButton.tag = item
                    viewHolder.plusButton.setOnClickListener(viewHolder)
                    // canIncrease comes from the cart item itself; this adapter only picks the
                    // plus icon from it.
                    if (item.cartItem.canIncrease) {
                        viewHolder.plusButton.setImageDrawable(context.getDrawableByName("plus_enabled"))
                    } else {
                        viewHolder.plusButton.setImageDrawable(context.getDrawableByName("plus_disabled"))
                    }
                    viewHolder.removeButton.tag = item
                    viewHolder.removeButton.setOnClickListener(viewHolder)
                    // The remove label is looked up by name on every bind.
                    viewHolder.removeButton.text = context.getStringByName("remove")
                }
            }
            is TotalPriceViewHolder -> {
                if (item is CartListItem.TotalPrice) {
                    val context = viewHolder.rootView.context
                    viewHolder.title.text = context.getStringByName("total")
                    // Uses the same format as item prices, so a total of 5000 shows as the prefix
                    // followed by 5,000 in an English locale.
                    viewHolder.detail.text = "\uffe5%,d".format(item.total)
                }
            }
            is PickupDateViewHolder -> {
                if (item is CartListItem.PickupDate) {
                    val context = viewHolder.rootView.context
                    viewHolder.title.text = context.getStringByName("cart_order_pickup_date")
                    val pickupDate = item.pickupDate
                    // A missing pickup date shows the "unselected" string in the alert color, and
                    // a chosen date shows its display title in the tertiary color.
                    if (pickupDate == null) {
                        viewHolder.detail.text = context.getStringByName("unselected")
                        // When resolveStageColor yields null, the bundled R.color value is used
                        // instead. The same fallback applies to every colored detail in this
                        // adapter.
                        viewHolder.detail.setTextColor(
                            context.resolveStageColor("colorAlert") ?: context.getColorCompat(R.color.colorAlert)
                        )
                    } else {
                        // The chosen date builds its own display title from the context.
                        viewHolder.detail.text = pickupDate.getDisplayTitle(context)
                        viewHolder.detail.setTextColor(
                            context.resolveStageColor("textColorTertiary") ?: context.getColorCompat(R.color.textColorTertiary)
                        )
                    }
                    // The whole background is the touch target, and the holder's onClick always
                    // opens the picker without checking which view was tapped.
                    viewHolder.background.setOnClickListener(viewHolder)
                }
            }
            is CustomerViewHolder -> {
                if (item is CartListItem.Customer) {
                    // Customer rows are bound by the holder's own bind method rather than inline
                    // here.
                    viewHolder.bind(item)
                }
            }
            is PaymentViewHolder -> {
                if (item is CartListItem.Payment) {
                    val context = viewHolder.rootView.context
                    viewHolder.title.text = context.getStringByName("cart_order_payment")
                    val payment = item.payment
                    // Payment is a nullable string shown as is once chosen, and null gets the same
                    // unselected text and alert color as a missing pickup date.
                    if (payment == null) {
                        viewHolder.detail.text = context.getStringByName("unselected")
                        viewHolder.detail.setTextColor(
                            context.resolveStageColor("colorAlert") ?: context.getColorCompat(R.color.colorAlert)
                        )
                    } else {
                        viewHolder.detail.text = payment
                        viewHolder.detail.setTextColor(
                            context.resolveStageColor("textColorTertiary") ?: context.getColorCompat(R.color.textColorTertiary)
                        )
                    }
                    viewHolder.background.setOnClickListener(viewHolder)
                }
            }
            is AccountActionViewHolder -> {
                if (item is CartListItem.AccountAction) {
                    val context = viewHolder.rootView.context
                    // The description is handed to the ClickableTextHandler's setClickableSpanText
                    // together with the description view, rather than assigned directly.
                    viewHolder.simpleHtmlable.setClickableSpanText(
                        viewHolder.description, context.getStringByName("cart_account_description")
                    )
                    viewHolder.registrationButton.text = context.getStringByName("cart_registration_button")
                    // Both buttons share the holder as listener, and onClick tells them apart by
                    // view id.
                    viewHolder.registrationButton.setOnClickListener(viewHolder)
                    viewHolder.signInButton.text = context.getStringByName("cart_signin_button")
                    viewHolder.signInButton.setOnClickListener(viewHolder)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Theme colors and strings come from the app store, when one is attached
        val store = parent.context.getAppState()
        val colors = store?.state?.colors
        val strings = store?.state?.strings
        // Reverses getItemViewType. first throws NoSuchElementException when no entry has the
        // code, so a new row type needs a ViewType entry, a getItemViewType case and a branch
        // here.
        CartAdapter.ViewType.values().first { it.code == viewType }.let {
            return when (it) {
                CartAdapter.ViewType.SPACE -> {
                    // executePendingBindings applies the colors immediately rather than on the
                    // next frame, so the view is styled before RecyclerView measures and binds it.
                    val binding = parent.inflateBinding<CartSpaceBinding>(R.layout.cart_space).apply {
                        setColors(colors)
                        executePendingBindings()
                    }
                    CartAdapter.SpaceViewHolder(binding.root)
                }
                CartAdapter.ViewType.ACCOUNT -> {
                    val binding = parent.inflateBinding<CartAccountBinding>(R.layout.cart_account).apply {
                        setColors(colors)
                        executePendingBindings()
                    }
                    CartAdapter.AccountViewHolder(binding.root)
                }
                CartAdapter.ViewType.ITEM -> {
                    // From the item layout onward, bindings also receive strings; the space and
                    // account layouts only take colors.
                    val binding = parent.inflateBinding<CartItemBinding>(R.layout.cart_item).apply {
                        setColors(colors)
                        setStrings(strings)
                        executePendingBindings()
                    }
                    // Clickable holders get the adapter's listener at creation, so one listener
                    // serves every row of that type.
                    CartAdapter.ItemViewHolder(binding.root, this.listener)
                }
                CartAdapter.ViewType.TOTAL_PRICE -> {
                    val binding = parent.inflateBinding<CartTotalPriceBinding>(R.layout.cart_total_price).apply {
                        setColors(colors)
                        setStrings(strings)
                        executePendingBindings()
                    }
                    CartAdapter.TotalPriceViewHolder(binding.root)
                }
                CartAdapter.ViewType.PICKUP_DATE -> {
                    val binding = parent.inflateBinding<CartPickupDateBinding>(R.layout.cart_pickup_date).apply {
                        setColors(colors)
                        setStrings(strings)
                        executePendingBindings()
                    }
                    CartAdapter.PickupDateViewHolder(binding.root, this.listener)
                }
                CartAdapter.ViewType.CUSTOMER -> {
                    val binding = parent.inflateBinding<CartCustomerBinding>(R.layout.cart_customer).apply {
                        setColors(colors)
                        setStrings(strings)
                        executePendingBindings()
                    }
                    CartAdapter.CustomerViewHolder(binding.root, this.listener)
                }
                CartAdapter.ViewType.PAYMENT -> {
                    val binding = parent.inflateBinding<CartPaymentBinding>(R.layout.cart_payment).apply {
                        setColors(colors)
                        setStrings(strings)
                        executePendingBindings()
                    }
                    CartAdapter.PaymentViewHolder(binding.root, this.listener)
                }
                CartAdapter.ViewType.ACCOUNT_ACTION -> {
                    val binding = parent.inflateBinding<CartAccountActionBinding>(R.layout.cart_account_action).apply {
                        setColors(colors)
                        setStrings(strings)
                        executePendingBindings()
                    }
                    CartAdapter.AccountActionViewHolder(binding.root, this.listener, this.htmlable)
                }
            }
        }
    }

    /**
     * The codes are the values RecyclerView uses as view types. They must stay distinct, because
     * onCreateViewHolder takes the first entry with a matching code.
     */
    enum class ViewType(val code: Int) {
        SPACE(0),
        ACCOUNT(1),
        ITEM(2),
        TOTAL_PRICE(3),
        PICKUP_DATE(4),
        CUSTOMER(5),
        PAYMENT(6),
        ACCOUNT_ACTION(7)
    }

    /**
     * Sealed base that gives every holder a rootView. Because the set of subclasses is closed, the
     * when in onBindViewHolder can be exhaustive.
     */
    sealed class CartViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

    /**
     * Space rows hold no data and are never bound. This holder and the account, total price and
     * account action holders implement the NoDividerItem marker, while the item, pickup date,
     * customer and payment holders do not.
     */
    class SpaceViewHolder(rootView: View) : CartViewHolder(rootView),
        SkippableDividerItemDecoration.NoDividerItem

    /**
     * The item view is kept as view as well as rootView, and both refer to the same object.
     */
    class AccountViewHolder(val view: View) : CartViewHolder(view),
        SkippableDividerItemDecoration.NoDividerItem {
        /**
         * Views are looked up once per holder and reused for every row bound into it.
         */
        val title: TextView = itemView.findViewById(R.id.cart_account_title)
        val detail: TextView = itemView.findViewById(R.id.cart_account_detail)
    }

    class ItemViewHolder(
        rootView: View,
        private val listener: CartActionListener
    ) : CartViewHolder(rootView), View.OnClickListener {
        val image: ImageView = itemView.findViewById(R.id.cart_item_image)
        val title: TextView = itemView.findViewById(R.id.cart_item_title)
        val subtitle: TextView = itemView.findViewById(R.id.cart_item_subtitle)
        val count: TextView = itemView.findViewById(R.id.cart_item_count)
        val price: TextView = itemView.findViewById(R.id.cart_item_price)
        val minusButton: ImageView = itemView.findViewById(R.id.cart_item_minus)
        val plusButton: ImageView = itemView.findViewById(R.id.cart_item_plus)
        val removeButton: MaterialButton = itemView.findViewById(R.id.cart_item_remove_button)

        /**
         * Handles minus, plus and remove alike, reading the row from the tag set at bind time. A
         * null view or a tag that is not an Item ends the call without notifying the listener, and
         * unlisted ids are ignored.
         */
        override fun onClick(view: View?) {
            val item = view?.tag as? CartListItem.Item ?: return
            when (view?.id) {
                R.id.cart_item_minus -> this.listener.decrementItem(item.cartItem)
                R.id.cart_item_plus -> this.listener.incrementItem(item.cartItem)
                R.id.cart_item_remove_button -> this.listener.removeItem(item.cartItem)
            }
        }
    }

    class TotalPriceViewHolder(rootView: View) : CartViewHolder(rootView),
        SkippableDividerItemDecoration.NoDividerItem {
        val title: TextView = itemView.findViewById(R.id.cart_total_price_title)
        val detail: TextView = itemView.findViewById(R.id.cart_total_price_detail)
    }

    class PickupDateViewHolder(
        rootView: View,
        private val listener: CartActionListener
    ) : CartViewHolder(rootView), View.OnClickListener {
        val title: TextView = itemView.findViewById(R.id.cart_pickup_date_title)
        val detail: TextView = itemView.findViewById(R.id.cart_pickup_date_detail)
        val background: View = itemView.findViewById(R.id.cart_pickup_date_bg)

        /**
         * Registered only on the background view, so the clicked view is not inspected.
         */
        override fun onClick(view: View?) {
            this.listener.showPickupDatePicker()
        }
    }

    class CustomerViewHolder(
        rootView: View,
        private val listener: CartActionListener
    ) : CartViewHolder(rootView), View.OnClickListener {
        val title: TextView = itemView.findViewById(R.id.cart_customer_title)
        val detail: TextView = itemView.findViewById(R.id.cart_customer_detail)
        val value: TextView = itemView.findViewById(R.id.cart_customer_value)
        val background: View = itemView.findViewById(R.id.cart_customer_bg)

        /**
         * Sets the title and status for the row. A null customer shows "unselected" in the alert
         * color and hides the value view with setGone; otherwise the status reads "edit" and the
         * value shows the customer text.
         */
        fun bind(item: CartListItem.Customer) {
            val context = rootView.context
            title.text = context.getStringByName("cart_order_customer")
            if (item.customer == null) {
                detail.text = context.getStringByName("unselected")
                detail.setTextColor(
                    context.resolveStageColor("colorAlert") ?: ContextCompat.getColor(context, R.color.colorAlert)
                )
                value.setGone()
            } else {
                detail.text = context.getStringByName("edit")
                detail.setTextColor(
                    context.resolveStageColor("textColorTertiary") ?: ContextCompat.getColor(context, R.color.textColorTertiary)
                )
                TextBinding.setText(value, item.customer)
            }
            // The listener is set again on every bind, and the holder itself stays the single
            // registered listener.
            background.setOnClickListener(this)
        }

        /**
         * Any click on the background opens customer info, whatever the current state.
         */
        override fun onClick(view: View?) {
            this.listener.showCustomerInfo()
        }
    }

    class PaymentViewHolder(
        rootView: View,
        private val listener: CartActionListener
    ) : CartViewHolder(rootView), View.OnClickListener {
        val title: TextView = itemView.findViewById(R.id.cart_payment_title)
        val detail: TextView = itemView.findViewById(R.id.cart_payment_detail)
        val background: View = itemView.findViewById(R.id.cart_payment_bg)

        /**
         * Any background click asks the listener for the payment method choice.
         */
        override fun onClick(view: View?) {
            this.listener.choosePaymentMethod()
        }
    }

    /**
     * Also receives the ClickableTextHandler, which the adapter uses to render the description.
     */
    class AccountActionViewHolder(
        rootView: View,
        private val listener: CartActionListener,
        val simpleHtmlable: ClickableTextHandler
    ) : CartViewHolder(rootView), SkippableDividerItemDecoration.NoDividerItem, View.OnClickListener {
        val description: TextView = itemView.findViewById(R.id.cart_account_action_description)
        val registrationButton: MaterialButton = itemView.findViewById(R.id.cart_account_action_registration_button)
        val signInButton: MaterialButton = itemView.findViewById(R.id.cart_account_action_signin_button)

        /**
         * Dispatches by view id, and any other id is ignored.
         */
        override fun onClick(view: View?) {
            when (view?.id) {
                R.id.cart_account_action_registration_button -> this.listener.showRegistration()
                R.id.cart_account_action_signin_button -> this.listener.showSignIn()
            }
        }
    }
}

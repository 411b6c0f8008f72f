/*
 * Shows the account screen's rows by mapping each AccountSectionItem subtype to a layout and using
 * that layout id as the view type. onCreateViewHolder inflates the layout from that id as a data
 * binding and gives it the app state's colors. onBindViewHolder then fills each row's views by id
 * and forwards taps to the UserAccountListener. The adapter only reads the items list it is given
 * and never changes it.
 */
package app.account

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.main.getAppState
import app.main.getStringByName
import app.ui.inflateBinding
import bindings.LayoutBinding
import com.google.android.material.button.MaterialButton
import fm.radiocrazy.R

/**
 * Rows of the account screen (model of app/cart/CartAdapter.kt): sign-in prompt, account, address,
 * and the merch orders with their items and totals.
 */
class UserAccountAdapter(
    private val items: ArrayList<AccountSectionItem>,
    private val listener: UserAccountListener
) : RecyclerView.Adapter<UserAccountAdapter.RowHolder>() {

    /**
     * The holder keeps no view references, so every bind looks its views up by id on itemView.
     */
    class RowHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = items.size

    /**
     * The layout id doubles as the view type, so onCreateViewHolder can inflate straight from
     * viewType. With no else branch, a new AccountSectionItem subtype needs its own branch here.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is AccountSectionItem.Divider -> R.layout.user_account_space
        is AccountSectionItem.Account -> R.layout.user_account_account
        is AccountSectionItem.Customer -> R.layout.user_account_customer
        is AccountSectionItem.SignInPrompt -> R.layout.user_account_account_action
        is AccountSectionItem.MerchOrderSection -> R.layout.user_account_merch_order_section
        is AccountSectionItem.MerchOrderItemCell -> R.layout.user_account_merch_order_item
        is AccountSectionItem.MerchOrderTotalPrice -> R.layout.user_account_merch_order_total_price
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val binding = parent.inflateBinding<LayoutBinding>(viewType)
        // colors is null when no app state is found from the parent's context.
        binding.colors = parent.context.getAppState()?.state?.colors
        return RowHolder(binding.root)
    }

    /**
     * Listeners are set again on every bind because a recycled holder of the same type still
     * carries the previous row's listeners.
     */
    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val view = holder.itemView
        val context = view.context
        when (val item = items[position]) {
            is AccountSectionItem.Account -> {
                view.findViewById<TextView>(R.id.user_account_account_value).text = item.user.getPreferredContact()
                view.setOnClickListener { listener.onIdentifierClicked() }
            }
            is AccountSectionItem.Customer -> {
                // With no saved address the row shows the string named "unselected".
                view.findViewById<TextView>(R.id.user_account_customer_address).text =
                    item.userAddress ?: context.getStringByName("unselected")
                view.setOnClickListener { listener.onCustomerInfoClicked() }
            }
            is AccountSectionItem.SignInPrompt -> {
                view.findViewById<MaterialButton>(R.id.user_account_account_action_registration)
                    .setOnClickListener { listener.onRegisterClicked() }
                view.findViewById<MaterialButton>(R.id.user_account_account_action_signin)
                    .setOnClickListener { listener.onSignInClicked() }
            }
            is AccountSectionItem.MerchOrderSection -> {
                // The order id gets a "#" prefix, so id 42 shows "#42". A null date leaves the
                // date text empty.
                view.findViewById<TextView>(R.id.user_account_merch_order_section_title).text = "#${item.merchOrder.id}"
                view.findViewById<TextView>(R.id.user_account_merch_order_section_date).text = item.merchOrder.date?.toString()
            }
            is AccountSectionItem.MerchOrderItemCell -> {
                view.findViewById<TextView>(R.id.user_account_merch_order_item_name).text = item.merchOrderItem.orderable?.title
                // A quantity of 3 shows "× 3". An item with no orderable leaves the name empty.
                view.findViewById<TextView>(R.id.user_account_merch_order_item_quantity).text = "× ${item.merchOrderItem.quantity}"
            }
            is AccountSectionItem.MerchOrderTotalPrice -> {
                // The total is the sum of price times quantity over the order's items, with the
                // default locale's digit grouping. For example, items 1200×2 and 500×1 give
                // "¥2,900".
                view.findViewById<TextView>(R.id.user_account_merch_order_total_price_value).text =
                    "¥%,d".format(item.merchOrder.items.sumOf { it.price * it.quantity })
            }
            is AccountSectionItem.Divider -> {}
        }
    }
}

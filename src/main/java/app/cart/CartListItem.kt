/*
 * A sealed set of cart rows. The object rows carry no data, while each data class holds the one
 * value its row shows, such as the cart item, total or pickup date.
 */
package app.cart

import com.solbevia.fespli.model.CartItem
import com.solbevia.fespli.model.User

/**
 * The rows of the cart screen, in the order CartFragment.renderCart adds them.
 */
sealed class CartListItem {
    object Space : CartListItem()
    data class Account(val account: User) : CartListItem()
    data class Item(val cartItem: CartItem) : CartListItem()
    data class TotalPrice(val total: Int) : CartListItem()
    data class PickupDate(val pickupDate: com.solbevia.fespli.model.PickupDate?) : CartListItem()
    data class Customer(val customer: String?) : CartListItem()
    data class Payment(val payment: String?) : CartListItem()
    object AccountAction : CartListItem()
}

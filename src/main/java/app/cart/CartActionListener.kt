package app.cart

import com.solbevia.fespli.model.CartItem

/**
 * What the cart rows ask of the cart screen.
 */
interface CartActionListener {
    fun removeItem(item: CartItem)
    fun incrementItem(item: CartItem)
    fun decrementItem(item: CartItem)
    fun showPickupDatePicker()
    fun showCustomerInfo()
    fun showSignIn()
    fun showRegistration()
    fun choosePaymentMethod()
}

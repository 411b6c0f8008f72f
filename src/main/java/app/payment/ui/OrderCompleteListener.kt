/*
 * Lets a parent fragment learn that the order-complete sheet closed.
 */
package app.payment.ui

interface OrderCompleteListener {
    fun onOrderCompleteDismissed()
}

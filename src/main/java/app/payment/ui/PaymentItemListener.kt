/*
 * Callbacks for taps on a payment row and on the footer's pay button.
 */
package app.payment.ui

interface PaymentItemListener {

    fun onPaymentItemClick(item: PaymentListItem.PaymentItem)

    fun onFooterButtonClick()
}

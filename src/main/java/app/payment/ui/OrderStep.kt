/*
 * Lists two order steps, quantity and payment method, as constants.
 */
package app.payment.ui

enum class OrderStep {
    QUANTITY,
    PAYMENT_METHOD
}

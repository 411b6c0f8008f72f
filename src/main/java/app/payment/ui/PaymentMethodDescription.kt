package app.payment.ui

import android.content.Context
import com.stripe.android.PaymentSessionData

/**
 * The chosen payment method as a row text, e.g. "Visa •••• 4242"; null while none is chosen.
 */
fun describePaymentMethod(data: PaymentSessionData, context: Context): String? {
    val card = data.paymentMethod?.card ?: return null
    return "${card.brand.displayName} \u2022\u2022\u2022\u2022 ${card.last4 ?: ""}"
}

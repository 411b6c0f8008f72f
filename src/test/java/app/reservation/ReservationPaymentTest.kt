/*
 * Checks a paid space order. The test ties orderable 403 to slot 2 and opens it from the lottery
 * reservation. It then finds the payment sheet in the fragment tree and gives it a card payment
 * method, as the method picker would. Pressing Buy must request a payment intent, create no order
 * and show the refusal text.
 */
package app.reservation

import app.payment.ui.ReservationOrderPaymentFragment
import com.stripe.android.PaymentSessionData
import com.stripe.android.model.PaymentMethod
import fm.radiocrazy.R
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.Res

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class ReservationPaymentTest {

    @Test
    fun aPaidSpaceAsksForPaymentAndTellsTheUserItWasRefused() = CommerceApp.withServer { server ->
        server.get("reservation_orderable", "403").relationships["record"] = Res.ref("slot", "2") // on festival date 1
        val app = CommerceApp(server)
        app.holdTicket()
        app.openReservation("Camping space lottery")
        app.clickNear("Space A", R.id.reservation_detail_orderable_button)
        app.idle(2.0)
        // Walks every level of child fragments under each top fragment: `generateSequence` goes
        // one level deeper until a level is empty (`ifEmpty { null }` ends it), and `flatten`
        // joins the levels. `single` requires exactly one payment fragment.
        val sheet = app.activity.supportFragmentManager.fragments.flatMap { f -> generateSequence(listOf(f)) { l -> l.flatMap { it.childFragmentManager.fragments }.ifEmpty { null } }.flatten() }
            .filterIsInstance<ReservationOrderPaymentFragment>().single()
        // Stripe's payment-method picker hands the fragment the card the user chose.
        sheet.onPaymentSessionDataChanged(PaymentSessionData(false, false, 0, 0, null, null,
            PaymentMethod.Builder().setId("pm_card_visa").setType(PaymentMethod.Type.Card).build(), false))
        app.idle(0.5)
        // The footer button must read "Buy" once a payment method is set.
        val buy = app.shown(R.id.reservation_order_payment_footer_button) as android.widget.TextView
        assertEquals("Buy", buy.text.toString())
        buy.performClick()
        app.idle(3.0)
        // The payment intent request is made even though the payment is then refused.
        assertTrue(server.requests.toString(), "POST /v1/stripe/payment_intents" in server.requests)
        // A refused payment leaves no reservation order on the server.
        assertTrue(server.all("reservation_order").isEmpty())
        assertTrue(app.texts().toString(), "Payments are not available here." in app.texts())
    }
}

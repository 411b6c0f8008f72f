/*
 * Handles one of three results for a ReservationOrderPaymentFragment, with `kind` deciding which
 * one. A created order closes the dialog and progress and passes the order to the activity host
 * and the parent callback. A Stripe instance is stored and starts a PaymentSession. A payment
 * intent is confirmed with the Stripe instance stored by kind 1, so that handler must have run
 * first.
 */
package app.payment.ui

import app.action.Action
import app.action.ReservationAction
import app.main.createPaymentConfig
import app.main.singletonList
import app.parcel.AppHelpers
import app.reactive.EventConsumer
import com.solbevia.fespli.api.StripePaymentIntent
import com.solbevia.fespli.model.ReservationOrder
import com.stripe.android.PaymentSession
import com.stripe.android.Stripe
import com.stripe.android.model.ConfirmPaymentIntentParams

// kind selects the handled result: 0 = created order, 1 = Stripe instance, else = payment intent
class PaymentEventHandler(
  val fragment: ReservationOrderPaymentFragment,
  val kind: Int
) : EventConsumer<Any> {
  override fun accept(value: Any?) {
    when (kind) {
      0 -> {
        // A null value, or one of another type, makes this cast throw.
        val order = value as ReservationOrder
        val orders = singletonList(order)
        fragment.alertDialog?.dismiss()
        fragment.hideProgress()
        // If there is no order form or reservation, nothing is dispatched and the parent is not
        // told, though the dialog and progress are already closed.
        fragment.orderForm?.reservation?.let { reservation ->
          AppHelpers.getActivityHost(fragment)?.dispatch(
            Action.Reservation2(ReservationAction.CreateReservationOrders(orders))
          )
          (fragment.parentFragment as? ReservationOrderCallback)
            ?.onReservationOrders(reservation, orders)
        }
      }
      1 -> {
        val stripe = value as Stripe
        fragment.stripe = stripe
        val paymentSession = PaymentSession(
          fragment,
          createPaymentConfig()
        )
        fragment.paymentSession = paymentSession
        // Init runs only after both the Stripe instance and the session are stored on the
        // fragment.
        paymentSession.init(fragment)
      }
      else -> {
        val paymentIntent = value as StripePaymentIntent
        // With no selected payment method id, this branch does nothing: no progress is shown and
        // no confirmation is sent.
        fragment.paymentSessionData?.paymentMethod?.id?.let { pmId ->
          val confirmParams = ConfirmPaymentIntentParams.createWithPaymentMethodId(
            paymentMethodId = pmId,
            clientSecret = paymentIntent.clientSecret
          )
          fragment.showProgress()
          fragment.stripe?.confirmPayment(fragment, confirmParams)
        }
      }
    }
  }
}

package startup

import app.festival.Customer2
import app.network.ApiClient
import app.network.StripeEphemeralKeyProvider
import com.solbevia.fespli.FespliApplication
import com.solbevia.fespli.api.StripePublishableKey
import com.stripe.android.CustomerSession
import com.stripe.android.PaymentConfiguration
import com.stripe.android.Stripe
import io.reactivex.rxjava3.functions.Function

/**
 * Turns the backend's publishable key into a Stripe instance (app.startup.StartupTask kind 14):
 * PaymentConfiguration first, then the customer session, both with the same key and account.
 */
class StripeSetup(
    private val application: FespliApplication,
    private val api: ApiClient,
    private val customer: Customer2,
) : Function<StripePublishableKey, Stripe> {

    override fun apply(key: StripePublishableKey): Stripe {
        PaymentConfiguration.init(application.applicationContext, key.publishableKey, key.accountId)
        CustomerSession.initCustomerSession(application.applicationContext, StripeEphemeralKeyProvider(api, customer))
        return Stripe(application.applicationContext, key.publishableKey, key.accountId)
    }
}

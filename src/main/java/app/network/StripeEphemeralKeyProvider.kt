/*
 * Supplies Stripe ephemeral keys by posting the SDK's API version and the session's inviteId to
 * the backend, then passing the returned JSON text to the SDK listener.
 */
package app.network

import app.festival.Customer2
import app.ui.applySchedulers
import com.solbevia.fespli.api.StripeParams
import com.stripe.android.EphemeralKeyProvider
import com.stripe.android.EphemeralKeyUpdateListener
import io.reactivex.rxjava3.disposables.CompositeDisposable
import timber.log.Timber

/**
 * Stripe EphemeralKeyのProvider
 */
class StripeEphemeralKeyProvider(
    val apiClient: ApiClient,
    val sessionProvider: Customer2
) : EphemeralKeyProvider {
    val disposables = CompositeDisposable()

    override fun createEphemeralKey(
        apiVersion: String,
        keyUpdateListener: EphemeralKeyUpdateListener
    ) {
        // Each request's subscription is kept in disposables. On success, res.toString() hands the
        // raw JSON object text to the SDK.
        disposables.add(
            apiClient.stripeApi.createEphemeralKey(
                StripeParams(
                    apiVersion,
                    sessionProvider.inviteId
                )
            ).applySchedulers().subscribe(
                { res -> keyUpdateListener.onKeyUpdate(res.toString()) },
                {
                    Timber.e(it)
                    // Every failure is reported as status 500 with an empty message, whatever the
                    // real error was.
                    keyUpdateListener.onKeyUpdateFailure(500, "")
                }
            )
        )
    }
}

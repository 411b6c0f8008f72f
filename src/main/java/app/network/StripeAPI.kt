package app.network

import com.solbevia.fespli.api.StripeParams
import com.solbevia.fespli.api.StripePaymentIntent
import com.solbevia.fespli.api.StripePaymentIntentParams
import com.solbevia.fespli.api.StripePublishableKey
import io.reactivex.rxjava3.core.Observable
import kotlinx.serialization.json.JsonObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Stripe関連
 */
interface StripeAPI {

    /**
     * Stripe PublishableKeyを取得する
     */
    @POST("v1/stripe/publishable_keys")
    fun getStripe(): Observable<StripePublishableKey>

    /**
     * Stripe EphemeralKeyを生成する
     *
     * @param params パラメータ
     */
    @POST("v1/stripe/ephemeral_keys")
    fun createEphemeralKey(@Body params: StripeParams): Observable<JsonObject>

    /**
     * PaymentIntentを生成する
     *
     * @param params パラメータ
     */
    @POST("v1/stripe/payment_intents")
    fun createPaymentIntent(@Body params: StripePaymentIntentParams): Observable<StripePaymentIntent>
}

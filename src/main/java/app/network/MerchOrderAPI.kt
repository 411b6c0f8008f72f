package app.network

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.CreateMerchOrderParams
import com.solbevia.fespli.api.MerchOrderAttributes
import com.solbevia.fespli.api.MerchOrderRelationships
import com.solbevia.fespli.api.ReservationIncludedData
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The signed-in user's merch orders. Items, orderables, merches and pickup dates come as the
 * included list.
 */
interface MerchOrderAPI {
    @GET("v1/my/merch_orders")
    fun fetch(): Observable<APIResource<List<APIResourceData<MerchOrderAttributes, MerchOrderRelationships>>, List<ReservationIncludedData>, APIResourceMeta>>

    /**
     * Orders the contents of a cart. The order carries the Stripe client secret of its payment.
     */
    @POST("v1/my/merch_orders")
    fun createMerchOrder(
        @Body params: CreateMerchOrderParams
    ): Observable<APIResource<APIResourceData<MerchOrderAttributes, MerchOrderRelationships>, List<ReservationIncludedData>, APIResourceMeta>>

    /**
     * Called once the payment has succeeded.
     */
    @PUT("v1/my/merch_orders/{id}/complete")
    fun completeMerchOrder(
        @Path("id") merchOrderId: Int
    ): Observable<APIResource<APIResourceData<MerchOrderAttributes, MerchOrderRelationships>, List<ReservationIncludedData>, APIResourceMeta>>
}

package app.network

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.CreateReservationBulkOrderParams
import com.solbevia.fespli.api.CreateReservationOrderBatchParams
import com.solbevia.fespli.api.CreateReservationOrderParams
import com.solbevia.fespli.api.ReservationIncludedData
import com.solbevia.fespli.api.ReservationOrderAttributes
import com.solbevia.fespli.api.ReservationOrderRelationships
import com.solbevia.fespli.api.UpdateReservationOrderParams
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The signed-in user's reservation orders. Orderables, reservations and tickets come as the
 * included list.
 */
interface ReservationOrderAPI {
    @GET("v1/my/reservation_orders")
    fun load(): Observable<APIResource<List<APIResourceData<ReservationOrderAttributes, ReservationOrderRelationships>>, List<ReservationIncludedData>, APIResourceMeta>>

    /**
     * One order of one orderable; a paid order names its Stripe payment intent.
     */
    @POST("v1/my/reservation_orders")
    fun createReservationOrder(
        @Body params: CreateReservationOrderParams
    ): Observable<APIResource<APIResourceData<ReservationOrderAttributes, ReservationOrderRelationships>, List<ReservationIncludedData>, APIResourceMeta>>

    /**
     * Several orders, by priority, placed through one orderable of a lottery batch.
     */
    @POST("v1/reservation_orderables/{id}/reservation_orders/batch")
    fun createBatchOrder(
        @Path("id") orderableId: Int,
        @Body params: CreateReservationOrderBatchParams
    ): Observable<APIResource<List<APIResourceData<ReservationOrderAttributes, ReservationOrderRelationships>>, List<ReservationIncludedData>, APIResourceMeta>>

    /**
     * One order of one orderable for each of the given tickets.
     */
    @POST("v1/my/reservation_orders/bulk")
    fun createBulkOrder(
        @Body params: CreateReservationBulkOrderParams
    ): Observable<APIResource<List<APIResourceData<ReservationOrderAttributes, ReservationOrderRelationships>>, List<ReservationIncludedData>, APIResourceMeta>>

    @PUT("v1/my/reservation_orders/{id}")
    fun updateReservationOrder(
        @Path("id") orderId: Int,
        @Body params: UpdateReservationOrderParams
    ): Observable<APIResource<APIResourceData<ReservationOrderAttributes, ReservationOrderRelationships>, List<ReservationIncludedData>, APIResourceMeta>>

    /**
     * The orders of one ticket on one festival date, with their reservations in the included list.
     */
    @GET("v1/my/reservation_orders")
    fun loadForTicket(
        @Query("ticket_id") ticketId: Int,
        @Query("festival_date_id") festivalDateId: Int
    ): Observable<APIResource<List<APIResourceData<ReservationOrderAttributes, ReservationOrderRelationships>>, List<ReservationIncludedData>, APIResourceMeta>>
}

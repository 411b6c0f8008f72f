package app.network

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.ReservationData
import com.solbevia.fespli.api.ReservationIncludedData
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Reservations open to the given ticket types. Categories, orderables, areas, timetables, slots
 * and lanes come as the included list.
 */
interface ReservationAPI {
    @GET("v1/reservations")
    fun fetchTicketTypes(
        @Query("ticket_type_ids[]") ticketTypeIds: List<Int>
    ): Observable<APIResource<List<ReservationData>, List<ReservationIncludedData>, APIResourceMeta>>

    /**
     * One reservation with its orderables and their availability for the given ticket types.
     */
    @GET("v1/reservations/{id}")
    fun fetchOrders(
        @Path("id") reservationId: Int,
        @Query("ticket_type_ids[]") ticketTypeIds: List<Int>
    ): Observable<APIResource<ReservationData, List<ReservationIncludedData>, APIResourceMeta>>
}

/*
 * Declares the Retrofit endpoints for the signed-in user's tickets. Each returns an RxJava3
 * Observable of a resource that wraps ticket data together with included records and meta. Calls
 * run through ApiClient's shared client, so error statuses arrive as ApiException through onError.
 */
package app.network

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.CreateTicketsParams
import com.solbevia.fespli.api.TicketData
import com.solbevia.fespli.api.TicketDetailData
import com.solbevia.fespli.api.TicketIncludedData
import com.solbevia.fespli.api.TransferTicketParams
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TicketAPI {

    /**
     * include_festival_dates=true is fixed in the path, so every load requests festival dates
     * among the included records.
     */
    @GET("v1/my/tickets?include_festival_dates=true")
    fun load(): Observable<APIResource<List<TicketData>, List<TicketIncludedData>, APIResourceMeta>>

    @GET("v1/my/tickets/{id}")
    fun getTicketDetail(
        @Path("id") id: Int
    ): Observable<APIResource<TicketDetailData, List<TicketIncludedData>, APIResourceMeta>>

    @POST("v1/my/tickets")
    fun createTickets(
        @Body params: CreateTicketsParams
    ): Observable<APIResource<List<TicketData>, List<TicketIncludedData>, APIResourceMeta>>

    @POST("v1/my/tickets/transfer")
    fun transferTicket(
        @Body params: TransferTicketParams
    ): Observable<APIResource<List<TicketData>, List<TicketIncludedData>, APIResourceMeta>>

    /**
     * A single String fills the array-style parameter once, producing
     * ticket_registration_token[]=value, so each call sends exactly one token.
     */
    @GET("v1/my/ticket_registrations/tickets")
    fun getTicketsByRegistrationToken(
        @Query("ticket_registration_token[]") ticketRegistrationToken: String
    ): Observable<APIResource<List<TicketData>, List<TicketIncludedData>, APIResourceMeta>>
}

/*
 * Declares two Retrofit writes for ticket transfers. Both return a transfer resource with
 * TicketIncludedData in the included list.
 */
package app.network

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.TicketIncludedData
import com.solbevia.fespli.api.TicketTransferAttributes
import com.solbevia.fespli.api.TicketTransferParams
import com.solbevia.fespli.api.TicketTransferRelationships
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.POST
import retrofit2.http.Path

interface TicketTransferApi {
    /**
     * This is a POST with no body, and the id here is a ticket id, placed under v1/tickets.
     */
    @POST("v1/tickets/{id}/transfers")
    fun requestTransferDetail(
        @Path("id") ticketId: Int
    ): Observable<APIResource<APIResourceData<TicketTransferAttributes, TicketTransferRelationships>, List<TicketIncludedData>, APIResourceMeta>>

    /**
     * The id here fills v1/ticket_transfers/{id}, a transfer path, not the ticket path used by
     * requestTransferDetail.
     */
    @PUT("v1/ticket_transfers/{id}")
    fun transfer(
        @Path("id") id: Int,
        @Body params: TicketTransferParams
    ): Observable<APIResource<APIResourceData<TicketTransferAttributes, TicketTransferRelationships>, List<TicketIncludedData>, APIResourceMeta>>
}

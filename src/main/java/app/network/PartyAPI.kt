package app.network

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.APIResponse
import com.solbevia.fespli.api.CreatePartiesParams
import com.solbevia.fespli.api.PartyDetailData
import com.solbevia.fespli.api.PartyInvitationAttributes
import com.solbevia.fespli.api.PartyInvitationParams
import com.solbevia.fespli.api.PartyInvitationRelationships
import com.solbevia.fespli.api.TicketIncludedData
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Parties: groups of tickets that order together. Tickets, ticket types and festival dates come
 * as the included list.
 */
interface PartyAPI {
    @GET("v1/parties/{id}")
    fun fetchParty(
        @Path("id") partyId: Int
    ): Observable<APIResource<PartyDetailData, List<TicketIncludedData>, APIResourceMeta>>

    /**
     * A new invitation (id, token and code) to join the party.
     */
    @POST("v1/parties/{id}/invitations")
    fun createInvitation(
        @Path("id") partyId: Int
    ): Observable<APIResource<APIResourceData<PartyInvitationAttributes, PartyInvitationRelationships>, List<TicketIncludedData>, APIResourceMeta>>

    /**
     * Looks up an invitation by its id and code.
     */
    @PUT("v1/party_invitations/{id}")
    fun acceptPartyInvitation(
        @Path("id") invitationId: Int,
        @Body params: PartyInvitationParams
    ): Observable<APIResource<APIResourceData<PartyInvitationAttributes, PartyInvitationRelationships>, List<TicketIncludedData>, APIResourceMeta>>

    /**
     * Joins the given tickets to the party of an invitation.
     */
    @POST("v1/my/parties")
    fun createParties(
        @Body params: CreatePartiesParams
    ): Observable<APIResource<PartyDetailData, List<TicketIncludedData>, APIResourceMeta>>

    @POST("v1/parties/{id}/tickets/{ticket_id}")
    fun registerTicket(
        @Path("id") partyId: Int,
        @Path("ticket_id") ticketId: Int
    ): Observable<APIResource<PartyDetailData, List<TicketIncludedData>, APIResourceMeta>>

    /**
     * Takes the ticket out of the party.
     */
    @DELETE("v1/parties/{id}/tickets/{ticket_id}")
    fun leaveParty(
        @Path("id") partyId: Int,
        @Path("ticket_id") ticketId: Int
    ): Observable<APIResponse>
}

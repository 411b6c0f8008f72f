/*
 * Declares the Retrofit writes for ticket registrations under v1/my. POST creates a registration
 * from TicketRegistrationParams, and PUT updates one by id with TicketRegistrationAuthParams. Both
 * return the same single-resource response with APIResourceMeta.
 */
package app.network

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.api.TicketRegistrationAttributes
import com.solbevia.fespli.api.TicketRegistrationAuthParams
import com.solbevia.fespli.api.TicketRegistrationParams
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.POST
import retrofit2.http.Path

interface TicketRegistrationApi {
    /**
     * ticketRegistrationId fills {id}. The body type differs from the create call's, so the two
     * params classes are not interchangeable.
     */
    @PUT("v1/my/ticket_registrations/{id}")
    fun updateTicketRegistration(
        @Path("id") ticketRegistrationId: Int,
        @Body params: TicketRegistrationAuthParams
    ): Observable<APIResource<APIResourceData<TicketRegistrationAttributes, Nothing>, Nothing, APIResourceMeta>>

    @POST("v1/my/ticket_registrations")
    fun createTicketRegistration(
        @Body params: TicketRegistrationParams
    ): Observable<APIResource<APIResourceData<TicketRegistrationAttributes, Nothing>, Nothing, APIResourceMeta>>
}

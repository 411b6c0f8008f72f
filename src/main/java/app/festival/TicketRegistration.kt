/*
 * Registration result for a ticket, built from an API resource whose attributes supply the token
 * and phone number.
 */
package app.festival

import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.api.TicketRegistrationAttributes

data class TicketRegistration(
    var id: Int,
    var token: String?,
    var phoneNumber: String
) {

    companion object {
        fun fromResponse(data: APIResourceData<TicketRegistrationAttributes, Nothing>): TicketRegistration?  {
            // An id string that isn't a valid Int, such as "abc", makes the whole result null.
            val id = data.id.toIntOrNull() ?: return null
            return TicketRegistration(id, data.attributes.token, data.attributes.phoneNumber)
        }
    }
}

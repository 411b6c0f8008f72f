/*
 * Models a ticket detail's relationships for kotlinx serialization: one ticket type, whose data
 * may be null, plus lists of companions and parties.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TicketDetailRelationships(
    @SerialName("ticket_type") val ticketType: APIResource<PartialResourceData?, Nothing, Nothing>,
    val companions: APIResource<List<PartialResourceData>, Nothing, Nothing>,
    val parties: APIResource<List<PartialResourceData>, Nothing, Nothing>,
)

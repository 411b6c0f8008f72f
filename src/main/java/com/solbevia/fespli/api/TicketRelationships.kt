/*
 * Serializable ticket relationships: ticket_type is required though its data may be null, while
 * parties defaults to null.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TicketRelationships(
    @SerialName("ticket_type")
    val ticketType: APIResource<PartialResourceData?, Nothing, Nothing>,
    val parties: APIResource<List<PartialResourceData>, Nothing, Nothing>? = null,
)

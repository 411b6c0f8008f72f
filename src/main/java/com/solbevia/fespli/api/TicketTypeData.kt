/*
 * Holds a ticket type's id, attributes and relationship links as a TicketIncludedData subtype.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ticket_type")
data class TicketTypeData(
    val id: String,
    val attributes: TicketTypeAttributes,
    val relationships: TicketTypeRelationships
) : TicketIncludedData()

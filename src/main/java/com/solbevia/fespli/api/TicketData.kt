/*
 * Models one ticket (id, attributes and relationships) as a TicketIncludedData subtype.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In polymorphic encoding, "ticket" is this subtype's type tag.
 */
@SerialName("ticket")
@Serializable
data class TicketData(
    val id: String,
    val attributes: TicketAttributes,
    val relationships: TicketRelationships
) : TicketIncludedData()

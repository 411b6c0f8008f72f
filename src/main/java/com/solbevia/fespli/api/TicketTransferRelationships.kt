/*
 * Serializable transfer relationships whose ticket data is typed non-null, unlike the nullable
 * ticket_type data in TicketRelationships.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TicketTransferRelationships(
    @SerialName("ticket")
    val ticket: APIResource<PartialResourceData, Nothing, Nothing>,
)

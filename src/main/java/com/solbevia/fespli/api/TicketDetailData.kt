/*
 * Models a ticket detail record, sharing TicketAttributes with TicketData but carrying
 * TicketDetailRelationships.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The type tag is the fully qualified class name, unlike TicketData's "ticket".
 */
@SerialName("com.solbevia.fespli.api.TicketDetailData")
@Serializable
data class TicketDetailData(
    val id: String,
    val attributes: TicketAttributes,
    val relationships: TicketDetailRelationships
) : TicketIncludedData()

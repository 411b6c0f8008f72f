/*
 * Festival date entry with id and attributes, decoded as a TicketIncludedData subtype.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("festival_date")
data class TicketTypeFestivalDateData(
    val id: String,
    val attributes: FestivalDateAttributes
) : TicketIncludedData()

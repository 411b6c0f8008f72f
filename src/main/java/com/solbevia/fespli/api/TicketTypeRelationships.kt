/*
 * Decodes a ticket type's relationship links; each field is null when the input omits it.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Category holds one nullable reference, while festival dates and areas hold lists.
 */
@Serializable
data class TicketTypeRelationships(
    val category: APIResource<PartialResourceData?, Nothing, Nothing>? = null,
    @SerialName("festival_dates")
    val festivalDates: APIResource<List<PartialResourceData>, Nothing, Nothing>? = null,
    val areas: APIResource<List<PartialResourceData>, Nothing, Nothing>? = null
)

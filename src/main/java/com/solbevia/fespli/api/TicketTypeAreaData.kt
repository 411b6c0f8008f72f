/*
 * Decodes an included entry whose type tag is "area" into an id and area attributes.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("area")
data class TicketTypeAreaData(
    val id: String,
    val attributes: AreaAttributes
) : TicketIncludedData()

/*
 * Decodes an included entry whose type tag is "ticket_type_category" into an id and category
 * attributes.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ticket_type_category")
data class TicketTypeCategoryData(
    val id: String,
    val attributes: TicketTypeCategoryAttributes
) : TicketIncludedData()

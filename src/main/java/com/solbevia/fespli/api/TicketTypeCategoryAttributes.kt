/*
 * Holds decoded category fields: priority, title, and a subtitle that defaults to null.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class TicketTypeCategoryAttributes(
    val priority: Int,
    val title: String,
    val subtitle: String? = null,
)

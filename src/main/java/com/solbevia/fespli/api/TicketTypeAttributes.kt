/*
 * Holds decoded ticket type fields; a missing subtitle becomes null, and JSON key number_of_people
 * fills the mutable numberOfPeople.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TicketTypeAttributes(
    val priority: Int,
    val title: String,
    val subtitle: String? = null,
    @SerialName("number_of_people")
    var numberOfPeople: Int,
)

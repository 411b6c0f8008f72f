/*
 * Carries a ticket's descriptive fields, mapping snake_case serial keys onto camelCase properties
 * through SerialName.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only registered lacks a default, so decoding input without that key fails, while absent nullable
 * fields become null.
 */
@Serializable
data class TicketAttributes(
    val name: String? = null,
    @SerialName("reference_number")
    val referenceNumber: String? = null,
    @SerialName("phone_number")
    val phoneNumber: String? = null,
    val email: String? = null,
    @SerialName("secondary_email")
    val secondaryEmail: String? = null,
    var agency: String? = null,
    var group: String? = null,
    var registered: Boolean,
    @SerialName("companions_all_registered")
    var companionsAllRegistered: Boolean? = null
)

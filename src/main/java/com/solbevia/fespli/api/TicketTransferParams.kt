/*
 * Serializable transfer parameters with one code, which may be null.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class TicketTransferParams(
    val code: String?
)

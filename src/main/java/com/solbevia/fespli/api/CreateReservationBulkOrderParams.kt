/*
 * Serializable parameters naming one orderable id and a list of ticket ids, encoded with
 * snake_case names.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateReservationBulkOrderParams(
    @SerialName("orderable_id") val orderableId: Int,
    @SerialName("ticket_ids") val ticketIds: List<Int>
)

/*
 * Request body for creating several reservation orders in one call, with snake_case serial names
 * for every field.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The four ids may be null, but the order list must be present.
 */
@Serializable
data class CreateReservationOrderBatchParams(
    @SerialName("ticket_id") val ticketId: Int?,
    @SerialName("party_id") val partyId: Int?,
    @SerialName("festival_date_id") val festivalDateId: Int?,
    @SerialName("area_id") val areaId: Int?,
    @SerialName("reservation_orders") val reservationOrders: List<ReservationOrderParam>
)

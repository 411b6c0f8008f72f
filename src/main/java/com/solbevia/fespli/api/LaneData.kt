/*
 * Serializable entry of the reservation's included data, tagged "lane", pairing an id with lane
 * attributes.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("lane")
data class LaneData(
    val id: String,
    val attributes: LaneAttributes,
) : ReservationIncludedData()

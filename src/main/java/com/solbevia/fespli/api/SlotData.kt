/*
 * Decodes an included resource whose type tag is "slot" into its id and SlotAttributes.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("slot")
internal data class SlotData(
    val id: String,
    val attributes: SlotAttributes,
) : ReservationIncludedData()

/*
 * Pairs an id with MerchOrderableAttributes as a ReservationIncludedData subtype.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In polymorphic decoding, merch_orderable selects this subtype.
 */
@Serializable
@SerialName("merch_orderable")
data class MerchOrderableData(
    val id: String,
    val attributes: MerchOrderableAttributes
) : ReservationIncludedData()

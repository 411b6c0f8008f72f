/*
 * ReservationIncludedData subtype selected by serial name "merch", carrying id and
 * MerchAttributes.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("merch")
data class MerchData(
    val id : String,
    val attributes: MerchAttributes
) : ReservationIncludedData()

/*
 * Included resource chosen by serial name reservation_category, pairing the category id with its
 * decoded attributes.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("reservation_category")
data class ReservationCategoryData(
    val id: String,
    val attributes: ReservationCategoryAttributes,
) : ReservationIncludedData()

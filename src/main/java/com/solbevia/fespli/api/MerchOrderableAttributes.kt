/*
 * Holds the decoded attributes of one orderable merch item for kotlinx.serialization.
 */
package com.solbevia.fespli.api

import com.solbevia.fespli.model.ReservationOrderableAvailability
import kotlinx.serialization.Serializable

/**
 * Decoding fails unless priority, name and variations are present; the other fields fall back to
 * null when missing.
 */
@Serializable
data class MerchOrderableAttributes(
    val priority: Int,
    val name: String,
    val title: String? = null,
    val subtitle: String? = null,
    val price: Int? = null,
    val availability: ReservationOrderableAvailability? = null,
    val thumbnail: ImageAttribute? = null,
    val variations: List<VariationAttributes>
)

/*
 * Holds the attribute block of a reservation orderable as decoded by kotlinx.serialization, where
 * only descriptorSuffix is renamed to read the key descriptor_suffix.
 */
package com.solbevia.fespli.api

import com.solbevia.fespli.model.ReservationOrderableAvailability
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * priority, descriptor and descriptorSuffix have no defaults, so their keys are expected in the
 * input.
 */
@Serializable
data class ReservationOrderableAttributes(
    val priority: Int,
    val title: String? = null,
    val subtitle: String? = null,
    val section: String? = null,
    val capacity: Int? = null,
    val price: Int? = null,
    var descriptor: String?,
    @SerialName("descriptor_suffix") var descriptorSuffix: String?,
    val availability: ReservationOrderableAvailability? = null,
)

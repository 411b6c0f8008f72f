/*
 * Serializable parameter object carrying one integer id, encoded under the key id.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class UpdateCartPickupDateParams(
    val id: Int
)

/*
 * Mutable serializable lane attributes; spotId is read and written under the key spot_id and
 * defaults to null.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LaneAttributes(
    var title: String,
    var subtitle: String?,
    @SerialName("spot_id")
    var spotId: Int? = null
)

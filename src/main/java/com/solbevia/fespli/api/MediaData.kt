package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keep the serial name and the type getter both "media".
 */
@Serializable
@SerialName("media")
data class MediaData(override val id: String, val attributes: MediaAttributes) : HomeItemIncludedData() {
    // Computed so it is not written as a serialized field
    override val type: String
        get() = "media"
}

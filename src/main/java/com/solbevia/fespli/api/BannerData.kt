package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * As the polymorphic discriminator, "banner" selects this subclass; keep the type getter matching.
 */
@Serializable
@SerialName("banner")
data class BannerData (
    override val id: String,
    val attributes: BannerAttributes,
) : HomeItemIncludedData() {
    // Fixed item type; not part of the serialized fields
    override val type: String
        get() = "banner"
}

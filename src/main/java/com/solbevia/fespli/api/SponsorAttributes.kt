/*
 * Holds a sponsor's attributes, decoded from JSON with kotlinx.serialization.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only url may be missing and then defaults to null; the JSON key banner_image fills bannerImage.
 */
@Serializable
data class SponsorAttributes(
    val label: String,
    val name: String,
    val url: String? = null,
    val priority: Int,
    @SerialName("banner_image")
    val bannerImage: ImageAttribute,
)

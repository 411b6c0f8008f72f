/*
 * Sponsor model built from API data, where the banner image and url are non-null.
 */
package com.solbevia.fespli.model

import com.solbevia.fespli.api.SponsorData
import kotlinx.serialization.Serializable

@Serializable
data class Sponsor(
    val id: Int,
    val label: String,
    val name: String,
    val bannerImage: Image,
    val url: String
) {
    /**
     * A missing url becomes an empty string so the field stays non-null; the banner image is
     * wrapped without a null check.
     */
    constructor(data: SponsorData): this(
        id = data.id.toInt(),
        label = data.attributes.label,
        name = data.attributes.name,
        bannerImage = Image(data.attributes.bannerImage),
        url = data.attributes.url ?: ""
    )
}

/*
 * Holds a social media account for display and builds it from API data, wrapping any banner image.
 */
package com.solbevia.fespli.model

import com.solbevia.fespli.api.SocialMediaAccountData
import kotlinx.serialization.Serializable

@Serializable
data class SocialMediaAccount(
    val id: Int,
    val label: String,
    val bannerImage: Image?,
    val url: String?
) {
    /**
     * Internal, so only code in the same module can build an account from API data; a null banner
     * stays null.
     */
    internal constructor(data: SocialMediaAccountData): this(
        id = data.id.toInt(),
        label = data.attributes.label,
        bannerImage = data.attributes.bannerImage?.let { Image(it) },
        url = data.attributes.url
    )
}

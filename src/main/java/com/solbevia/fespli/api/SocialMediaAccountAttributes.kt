/*
 * Holds a social media account's display label, ordering priority, and optional url and banner
 * image.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails without label or priority; url and banner_image default to null.
 */
@Serializable
internal data class SocialMediaAccountAttributes(
    val label: String,
    val url: String? = null,
    val priority: Int,
    @SerialName("banner_image") val bannerImage: ImageAttribute? = null,
)

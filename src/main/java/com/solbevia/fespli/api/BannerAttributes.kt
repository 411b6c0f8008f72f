/*
 * Serializable banner fields: label and priority must be present, while url and image fall back to
 * null when missing.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class BannerAttributes (
    val label: String,
    val url: String? = null,
    val priority: Int,
    val image: ImageAttribute? = null,
)

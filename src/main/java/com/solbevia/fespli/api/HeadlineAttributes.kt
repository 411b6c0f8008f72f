/*
 * Holds a headline's display fields decoded from JSON.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

/**
 * Only priority is required; label is var, so it can be reassigned after decoding.
 */
@Serializable
data class HeadlineAttributes(
    var label: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val url: String? = null,
    val priority: Int,
    val image: ImageAttribute? = null,
)

/*
 * Serializable link record; both type and URL strings are required, having no defaults.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class LinkAttributes(
    val type: String,
    val url: String,
)

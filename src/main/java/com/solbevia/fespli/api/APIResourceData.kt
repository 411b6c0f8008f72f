package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

/**
 * Decoding fails without id, type or attributes; missing relationships decode as null.
 */
@Serializable
data class APIResourceData<Attributes, Relationships>(
    val id: String,
    val type: String,
    val attributes: Attributes,
    val relationships: Relationships? = null
)

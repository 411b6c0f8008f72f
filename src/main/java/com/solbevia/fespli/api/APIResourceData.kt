package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

/**
 * Decoding fails without id, type or attributes; missing relationships decode as null.
 */
@Serializable
data class APIResourceData<Attributes, Relationships>(
    val id: String,
    val type: String,
    @JvmField val attributes: Attributes,
    val relationships: Relationships? = null
) {
    /** The getter for the Java callers that don't read the field. */
    fun getAttributes(): Attributes = attributes
}

package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

/**
 * Only data is required; missing included or meta keys decode to null.
 */
@Serializable
data class APIResource<Data, Included, Meta>(
    @JvmField val data: Data,
    @JvmField val included: Included? = null,
    val meta: Meta? = null
) {
    /** Getters for the Java callers that don't read the fields. */
    fun getData(): Data = data
    fun getIncluded(): Included? = included
}

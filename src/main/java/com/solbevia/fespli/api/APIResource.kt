package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

/**
 * Only data is required; missing included or meta keys decode to null.
 */
@Serializable
data class APIResource<Data, Included, Meta>(
    val data: Data,
    val included: Included? = null,
    val meta: Meta? = null
)

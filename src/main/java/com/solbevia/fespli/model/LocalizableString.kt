/*
 * Pairs a key with an optional value, serializable with kotlinx.
 */
package com.solbevia.fespli.model

import kotlinx.serialization.Serializable

@Serializable
data class LocalizableString(
    val key: String,
    val value: String?
)

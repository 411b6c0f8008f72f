/*
 * Serializable attributes of an information entry; url and thumbnail default to null when missing
 * from the input.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class InformationAttributes(
    val priority: Int,
    val name: String,
    val title: String,
    val url: String? = null,
    val thumbnail: ImageAttribute? = null
)

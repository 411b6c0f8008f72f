/*
 * Serializable notice fields; subtitle and message fall back to null when absent from input.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class NoticeAttributes(
    val priority: Int,
    val title: String,
    val subtitle: String? = null,
    val message: String? = null,
)

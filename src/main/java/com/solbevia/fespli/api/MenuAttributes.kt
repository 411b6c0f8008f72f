/*
 * Serializable menu entry; title and url may be omitted when decoding.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class MenuAttributes(
    val priority: Int,
    var name: String,
    val title: String? = null,
    val url: String? = null
    )

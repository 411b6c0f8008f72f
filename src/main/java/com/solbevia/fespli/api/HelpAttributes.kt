/*
 * Help entry fields; url and content default to null when absent.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class HelpAttributes(
    val priority: Int,
    val name: String,
    val title: String?,
    val url: String? = null,
    val content: String? = null
)

/*
 * Serializable category attributes; priority, name and title have no defaults, so each must be
 * supplied.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class InformationCategoryAttributes(
    val priority: Int,
    val name: String,
    val title: String
)

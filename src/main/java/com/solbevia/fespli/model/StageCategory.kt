/*
 * A serializable stage grouping with a sort order and an optional display label.
 */
package com.solbevia.fespli.model

import kotlinx.serialization.Serializable

@Serializable
data class StageCategory(
    val id: Int,
    val sortOrder: Int,
    val name: String,
    val label: String? = null
)

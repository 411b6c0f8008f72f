/*
 * Serializable tag with ordering priority and an optional color, whose JSON field is color_name.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TagAttribute(
  val id: Int,
  val priority: Int,
  val name: String,
  @SerialName("color_name") val colorName: String? = null
)

/*
 * Decodes an included item whose type discriminator is "area" into its id and area attributes, as
 * one ReservationIncludedData subtype.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("area")
data class ReservationAreaData(
  val id: String,
  val attributes: AreaAttributes
) : ReservationIncludedData()

/*
 * Lists three ticket cardinalities and the lower-case names they take in serialized data.
 */
package com.solbevia.fespli.reservation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TicketCardinality {
  @SerialName("single")
  SINGLE,

  @SerialName("single_per_day")
  SINGLE_PER_DAY,

  @SerialName("multiple")
  MULTIPLE,
}

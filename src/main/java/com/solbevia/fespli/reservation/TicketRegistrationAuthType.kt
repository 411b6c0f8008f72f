/*
 * Enumerates two ticket registration auth types, serialized as "reference_number" and "code" and
 * parcelable for passing between Android components.
 */
package com.solbevia.fespli.reservation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
enum class TicketRegistrationAuthType: Parcelable {
  @SerialName("reference_number")
  REFERENCE_HUMBER,

  @SerialName("code")
  CODE,
}

/*
 * Maps a reservation's attributes from snake_case JSON keys onto Kotlin properties. Each of the
 * five timestamps goes through EpochSecondsDateSerializer into a nullable Date.
 */
package com.solbevia.fespli.api

import com.solbevia.fespli.model.DistributionMethod
import com.solbevia.fespli.model.TargetCustomer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.network.EpochSecondsDateSerializer

/**
 * Only priority, title, distributionMethod and targetCustomer lack defaults, so decoding fails if
 * any of them is missing. Every other field becomes null when its key is absent, so callers must
 * handle a missing message or date.
 */
@Serializable
data class ReservationAttributes(
  val priority: Int,
  val title: String,
  val subtitle: String? = null,
  val description: String? = null,
  @SerialName("confirm_message")
  val confirmMessage: String? = null,
  @SerialName("complete_message")
  val completeMessage: String? = null,
  @SerialName("distribution_method")
  val distributionMethod: DistributionMethod,
  @SerialName("target_customer")
  val targetCustomer: TargetCustomer,
  @SerialName("acceptance_start_at")
  @Serializable(EpochSecondsDateSerializer::class)
  val acceptanceStartAt: Date? = null,
  @SerialName("acceptance_finish_at")
  @Serializable(EpochSecondsDateSerializer::class)
  val acceptanceFinishAt: Date? = null,
  @SerialName("start_at")
  @Serializable(EpochSecondsDateSerializer::class)
  val startAt: Date? = null,
  @SerialName("finish_at")
  @Serializable(EpochSecondsDateSerializer::class)
  val finishAt: Date? = null,
  @SerialName("announce_at")
  @Serializable(EpochSecondsDateSerializer::class)
  val announceAt: Date? = null
)

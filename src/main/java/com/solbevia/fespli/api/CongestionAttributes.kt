/*
 * Decodes congestion attributes in which title, priority, status and lag are required, while
 * subtitle, url and update time default to null when missing.
 */
package com.solbevia.fespli.api

import app.network.EpochSecondsDateSerializer
import com.solbevia.fespli.model.CongestionStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.Date

/**
 * The updatedAt field reads the updated_at key through EpochSecondsDateSerializer instead of the
 * default Date handling.
 */
@Serializable
data class CongestionAttributes(
    val title: String,
    val subtitle: String? = null,
    val priority: Int,
    val status: CongestionStatus,
    val lag: Int,
    val url: String? = null,
    @SerialName("updated_at")
    @Serializable(EpochSecondsDateSerializer::class)
    val updatedAt: Date? = null,
)

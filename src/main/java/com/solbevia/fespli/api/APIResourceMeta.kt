package com.solbevia.fespli.api

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.network.EpochSecondsDateSerializer

/**
 * Reads the "last_modified_at" key through EpochSecondsDateSerializer; both fields may be absent.
 */
@Serializable
data class APIResourceMeta(
    @SerialName("last_modified_at")
    @Serializable(with = EpochSecondsDateSerializer::class)
    val lastModifiedAt: Date? = null,
    val paging: Paging? = null
)

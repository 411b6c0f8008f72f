/*
 * Carries optional resource metadata; both fields default to null, so a payload without either key
 * still decodes.
 */
package com.solbevia.fespli.api

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.DateSerializer

@Serializable
data class APIResourceMeta(
    @SerialName("last_modified_at")
    @Serializable(with = DateSerializer::class)
    val lastModifiedAt: Date? = null,
    val paging: Paging? = null
)

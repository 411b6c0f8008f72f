/*
 * Optional merch display fields, each defaulting to null so missing keys still decode.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MerchAttributes(
    @SerialName("primary_title")
    val primaryTitle: String? = null,
    @SerialName("secondary_text")
    val secondaryText: String? = null,
    val url: String? = null,
    val thumbnail: ImageAttribute? = null,
    val tags: ArrayList<TagAttribute>? = null
)

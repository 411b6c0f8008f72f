/*
 * Serializable record with a required name; the optional phonetic name (key "phonetic_name"),
 * thumbnail and tag list are null when missing.
 */
package com.solbevia.fespli.api

import java.util.ArrayList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ArtistAttributes(
        val name: String,
        @SerialName("phonetic_name")
        val phoneticName: String? = null,
        val thumbnail: ImageAttribute? = null,
        val tags: ArrayList<TagAttribute>? = null)

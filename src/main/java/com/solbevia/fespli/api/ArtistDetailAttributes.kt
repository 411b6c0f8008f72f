/*
 * Holds an artist's detail attributes decoded from JSON, reading the phonetic_name key into
 * phoneticName.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only name and tags lack default values, and tags may still be null.
 */
@Serializable
data class ArtistDetailAttributes(
    val name: String,
    @SerialName("phonetic_name")
    val phoneticName: String? = null,
    val description: String? = null,
    val thumbnail: ImageAttribute? = null,
    val image: ImageAttribute? = null,
    val tags: ArrayList<TagAttribute>?,
)

/*
 * Serializable entry of an artist's included data, tagged "link", pairing an id with link
 * attributes.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("link")
data class LinkData(
    val id: String,
    val attributes: LinkAttributes,
) : ArtistDetailIncludedData()

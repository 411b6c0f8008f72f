/*
 * Groups an artist's relationships, each an APIResource holding a list of PartialResourceData,
 * with snake_case JSON keys mapped onto camelCase properties.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only relatedArtists is nullable, so links, playLinks and videos must be non-null.
 */
@Serializable
data class ArtistDetailRelationships(
    val links: APIResource<List<PartialResourceData>, Nothing, Nothing>,
    @SerialName("play_links")
    val playLinks: APIResource<List<PartialResourceData>, Nothing, Nothing>,
    val videos: APIResource<List<PartialResourceData>, Nothing, Nothing>,
    @SerialName("related_artists")
    val relatedArtists: APIResource<List<PartialResourceData>, Nothing, Nothing>?,
)

/*
 * Holds decoded map metadata: a last-modified Date plus optional wrapped resources for the map,
 * its ground overlays and its areas.
 */
package com.solbevia.fespli.api

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.network.EpochSecondsDateSerializer

/**
 * Each property defaults to null, so a payload lacking any of these keys still decodes.
 */
@Serializable
data class MapMeta(
    @SerialName("last_modified_at")
    @Serializable(with = EpochSecondsDateSerializer::class) val lastModifiedAt: Date? = null,
    val map: APIResource<APIResourceData<MapAttributes, Nothing>, Nothing, Nothing>? = null,
    @SerialName("ground_overlays")
    val groundOverlays: APIResource<List<GroundOverlayData>, Nothing, Nothing>? = null,
    val areas: APIResource<List<AreaData>, Nothing, Nothing>? = null
)

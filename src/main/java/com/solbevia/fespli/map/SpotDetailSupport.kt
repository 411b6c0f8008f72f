package com.solbevia.fespli.map

import android.content.Context
import app.festival.SpotDetail
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.api.SpotDetailAttributes
import com.solbevia.fespli.api.SpotIncludedData
import com.solbevia.fespli.api.SpotRelationships
import com.solbevia.fespli.model.Image
import com.solbevia.fespli.model.Location
import com.solbevia.fespli.model.Spot

/** Area name and walking time from [currentLocation] at [walkingSpeed] metres a minute (Spot.formatWalkingTime). */
fun Spot.formatSubtitle(currentLocation: Location?, walkingSpeed: Float?, context: Context): String =
    formatWalkingTime(currentLocation, walkingSpeed, context)

/**
 * The detail the API returns for [spot] (mapApi.getSpot): its texts, place, pictures and
 * description; category, ground overlay and area stay those of the map's spot.
 */
operator fun SpotDetail.Companion.invoke(
    spot: Spot,
    resource: APIResource<APIResourceData<SpotDetailAttributes, SpotRelationships>, List<SpotIncludedData>, Nothing>
): SpotDetail {
    val attributes = resource.data.attributes
    return SpotDetail(
        id = spot.id,
        name = attributes.name,
        colorName = attributes.colorName,
        icon = attributes.icon,
        location = Location(attributes.lat, attributes.lng),
        areaName = attributes.area,
        thumbnail = attributes.thumbnail?.let { Image(it) } ?: spot.thumbnail,
        description = attributes.description,
        images = ArrayList(attributes.images.map { Image(it) }),
        category = spot.category,
        groundOverlay = spot.groundOverlay,
        area = spot.area
    )
}

/*
 * Holds a serializable map spot and builds a one-line label made of its area name plus an
 * estimated walking time. The secondary constructor maps an API resource's attributes into the
 * primary fields, while the caller supplies the category, overlay and area. formatWalkingTime
 * measures the distance from a point, turns it into minutes at a given speed, and formats hours
 * and minutes with localized unit strings.
 */
package com.solbevia.fespli.model

import android.content.Context
import android.graphics.Bitmap
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.SpotAttributes
import com.solbevia.fespli.api.SpotRelationships
import fm.radiocrazy.R
import kotlinx.serialization.Serializable
import kotlin.math.ceil

@Serializable
data class Spot(
    val id: Int,
    val priority: Int,
    val name: String,
    val colorName: String,
    val icon: String,
    val location: Location,
    val areaName: String,
    val thumbnail: Image?,
    val category: SpotCategory,
    val groundOverlay: GroundOverlay?,
    val area: Area?
) {
    companion object {
        /**
         * These caches sit on the companion object, so every Spot shares the same maps instead of
         * each instance having its own.
         */
        var thumbnailCache = HashMap<String, Bitmap>()
        var iconCache = HashMap<String, Bitmap>()
        var defaultThumbnail: Bitmap? = null
        var defaultIcon: Bitmap? = null
    }

    /**
     * Builds location from the lat/lng attributes and wraps the thumbnail in Image only when one
     * is present.
     */
    constructor(
        data: APIResourceData<SpotAttributes, SpotRelationships>,
        category: SpotCategory,
        groundOverlay: GroundOverlay?,
        area: Area?,
    ) : this(
        data.id.toInt(),
        data.attributes.priority,
        data.attributes.name,
        data.attributes.colorName,
        data.attributes.icon,
        Location(data.attributes.lat, data.attributes.lng),
        data.attributes.area,
        data.attributes.thumbnail?.let { Image(it) },
        category,
        groundOverlay,
        area
    )

    // Area name, followed by the walking time from the given location when both it and the speed are known
    fun formatWalkingTime(from: Location?, metersPerMinute: Float?, context: Context): String {
        // minutes stays null when either the speed or the starting point is null, and then no
        // walking-time suffix is added.
        val minutes: Int? = metersPerMinute?.let {
            val distance: Double? = from?.let {
                // distanceBetween writes the distance in meters into results[0], and the other
                // slots have room for bearings.
                val results = FloatArray(3)
                android.location.Location.distanceBetween(
                    from.lat, from.lng,
                    location.lat, location.lng, results
                )
                results[0].toDouble()
            }

            // For example, 450 m at 80 m/min is 5.625 minutes, which rounds up to 6.
            distance?.div(metersPerMinute)?.let { ceil(it).toInt() }
        }
        val walkingTime: String? = minutes?.let {
            var walkingTimeText = ""
            // For example, 125 minutes gives "2" plus hours text and "5" plus minutes text, and 60
            // gives the hours part only.
            val hours = minutes / 60
            val minutesRem = minutes % 60
            if (hours != 0) {
                walkingTimeText += if (hours == 1) "1${context.getString(R.string.hour)}"
                else "$hours${context.getString(R.string.hours)}"
            }
            if (minutesRem != 0) {
                walkingTimeText += if (minutesRem == 1) "1${context.getString(R.string.minute)}"
                else "$minutesRem${context.getString(R.string.minutes)}"
            }
            // The joined hours and minutes text fills the localized walking-time template.
            String.format(context.getString(R.string.spot_walking_time_text), walkingTimeText)
        }
        val appendix = walkingTime?.let { "・$it" } ?: ""
        // With no walking time, the label is just the area name.
        return "$areaName$appendix"
    }
}

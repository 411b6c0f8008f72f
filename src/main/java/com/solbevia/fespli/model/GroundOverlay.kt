/*
 * Models a map overlay image with its order, corner coordinates and bearing, built from the API's
 * ground overlay data or decoded by kotlinx.serialization. northEast and southWest give a LatLng
 * only when both coordinates of the corner are present. load returns the bitmap as an Observable
 * of Optional.
 */
package com.solbevia.fespli.model

import android.content.Context
import android.graphics.Bitmap
import com.google.android.gms.maps.model.LatLng
import com.solbevia.fespli.api.GroundOverlayData
import io.reactivex.rxjava3.core.Observable
import java.util.Optional
import kotlinx.serialization.Serializable

/** An image laid over the map between [southWest] and [northEast]. */
@Serializable
data class GroundOverlay(
    val id: Int,
    val order: Int,
    val title: String,
    val icon: String? = null,
    val isDefault: Boolean,
    val image: Image? = null,
    val northEastLat: Double? = null,
    val northEastLng: Double? = null,
    val southWestLat: Double? = null,
    val southWestLng: Double? = null,
    val bearing: Float = 0f
) {
    /**
     * The API's priority becomes order and its name becomes title. A missing bearing becomes 0f.
     */
    constructor(data: GroundOverlayData) : this(
        data.id.toInt(), data.attributes.priority, data.attributes.name, data.attributes.icon, data.attributes.default,
        data.attributes.image?.let { Image(it) }, data.attributes.northEastLat, data.attributes.northEastLng,
        data.attributes.southWestLat, data.attributes.southWestLng, data.attributes.bearing?.toFloat() ?: 0f
    )

    /**
     * The same value as order.
     */
    val priority: Int get() = order
    /**
     * Null unless both the latitude and the longitude of the corner are known.
     */
    val northEast: LatLng? get() = if (northEastLat != null && northEastLng != null) LatLng(northEastLat, northEastLng) else null
    val southWest: LatLng? get() = if (southWestLat != null && southWestLng != null) LatLng(southWestLat, southWestLng) else null

    /** The overlay's bitmap; empty without an image. */
    fun load(context: Context): Observable<Optional<Bitmap>> = image?.loadBitmap(context) ?: Observable.just(Optional.empty())
}

/*
 * Models a map area with a priority, an icon key, corner coordinates and a bearing. It is built
 * from either API area resource or decoded by kotlinx.serialization, and it passes through a
 * Parcel as one JSON string. bounds turns the corners into LatLngBounds only when all four are
 * present.
 */
package com.solbevia.fespli.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.solbevia.fespli.api.AreaAttributes
import com.solbevia.fespli.api.AreaData
import com.solbevia.fespli.api.ReservationAreaData
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

@Serializable
data class Area(
    val id: Int,
    val name: String,
    val priority: Int,
    val iconKey: String? = null,
    val northEastLat: Double? = null,
    val northEastLng: Double? = null,
    val southWestLat: Double? = null,
    val southWestLng: Double? = null,
    val bearing: Double? = null
) : Parcelable {
    /**
     * The API id is a string parsed with toInt, which throws NumberFormatException for a
     * non-numeric id.
     */
    constructor(id: String, a: AreaAttributes) : this(id.toInt(), a.name, a.priority, a.icon, a.northEastLat, a.northEastLng, a.southWestLat, a.southWestLng, a.bearing)
    constructor(data: AreaData) : this(data.id, data.attributes)
    /**
     * A reservation's area data builds the same Area as AreaData.
     */
    constructor(data: ReservationAreaData) : this(data.id, data.attributes)

    /**
     * The same value as iconKey.
     */
    val type: String? get() = iconKey

    /** Null unless all four corners are known. */
    fun bounds(): LatLngBounds? {
        // Each ?: return null leaves the method with null at the first missing corner.
        // LatLngBounds takes the south-west corner first.
        return LatLngBounds(
            LatLng(southWestLat ?: return null, southWestLng ?: return null),
            LatLng(northEastLat ?: return null, northEastLng ?: return null)
        )
    }

    /**
     * The same result as bounds().
     */
    fun toLatLngBounds() = bounds()

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(parcelJson.encodeToString(this))

    companion object {
        @JvmField val CREATOR = jsonCreator<Area>()
    }
}

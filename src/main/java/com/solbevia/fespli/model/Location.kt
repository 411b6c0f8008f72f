/*
 * A latitude/longitude pair that can be serialized, passed through a Parcel, and turned into a
 * Maps LatLng.
 */
package com.solbevia.fespli.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import kotlinx.serialization.Serializable

@Serializable
data class Location(val lat: Double,
                    val lng: Double) : Parcelable {
    fun toLatLng(): LatLng = LatLng(lat, lng)

    override fun describeContents(): Int = 0

    /**
     * Writes lat and then lng; createFromParcel reads them back in that same order, so the two
     * must stay aligned.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(lat)
        out.writeDouble(lng)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Location> {
            override fun newArray(size: Int): Array<Location?> = arrayOfNulls(size)

            override fun createFromParcel(parcel: Parcel): Location = Location(parcel.readDouble(), parcel.readDouble())
        }
    }
}

/*
 * Holds a library playlist from the Apple Music API, read by kotlinx.serialization, and passes it
 * through a Parcel as one JSON string.
 */
package com.solbevia.fespli.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

/** Apple Music API library playlist resource. */
@Serializable
data class AppleMusicLibraryPlaylist(
    val id: String,
    val type: String,
    val href: String? = null,
    val attributes: Attributes? = null
) : Parcelable {
    /**
     * Every attribute is optional, so a response that leaves one out still decodes.
     */
    @Serializable
    data class Attributes(val name: String? = null, val canEdit: Boolean? = null, val artwork: Artwork? = null)

    /** The playlist's artwork, when Apple Music has made one. */
    @Serializable
    data class Artwork(val url: String, val width: Int? = null, val height: Int? = null)

    override fun describeContents() = 0
    /**
     * The whole playlist goes into the Parcel as a single JSON string from parcelJson.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(parcelJson.encodeToString(this))

    companion object {
        // Android looks up the Parcelable creator by the field name CREATOR. @JvmField makes it a
        // static field.
        @JvmField val CREATOR = jsonCreator<AppleMusicLibraryPlaylist>()
    }
}

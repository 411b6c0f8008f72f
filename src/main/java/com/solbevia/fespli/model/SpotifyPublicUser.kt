/*
 * Holds the public user, followers and image objects of the Spotify Web API, decoded from JSON in
 * which snake_case keys map through SerialName. Each class parcels itself as its JSON string and
 * is rebuilt through its own CREATOR. The shared parcelJson ignores unknown keys, so extra fields
 * from the API do not break decoding.
 */
package com.solbevia.fespli.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

/** Spotify Web API user object (public part). */
@Serializable
data class SpotifyPublicUser(
    val id: String,
    val type: String,
    val uri: String,
    val href: String,
    @SerialName("display_name") val displayName: String? = null,
    @SerialName("external_urls") val externalUrls: HashMap<String, String> = hashMapOf()
) : Parcelable {
    /**
     * Writes only the JSON string, which CREATOR decodes with parcelJson.
     */
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(parcelJson.encodeToString(this))

    companion object {
        @JvmField val CREATOR = jsonCreator<SpotifyPublicUser>()
    }
}

/** Spotify Web API followers object. */
@Serializable
data class SpotifyFollowers(val href: String? = null, val total: Int = 0) : Parcelable {
    /**
     * A missing total decodes as 0 and a missing href as null.
     */
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(parcelJson.encodeToString(this))

    companion object {
        @JvmField val CREATOR = jsonCreator<SpotifyFollowers>()
    }
}

/** Spotify Web API image object. */
@Serializable
data class SpotifyImage(val url: String, val width: Int? = null, val height: Int? = null) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(parcelJson.encodeToString(this))

    companion object {
        @JvmField val CREATOR = jsonCreator<SpotifyImage>()
    }
}

/*
 * Holds one playlist record that kotlinx.serialization can decode from JSON, with the snake_case
 * keys mapped onto snapshotId and externalUrls. The record can also be passed between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in exactly that order. The owner, followers and images
 * delegate to their own parcel code. Any change to order or encoding on one side must be mirrored
 * on the other, or every later read misaligns.
 */
package com.solbevia.fespli.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SpotifyPlaylist(
        val id: String,
        val type: String,
        val uri: String,
        val name: String,
        val href: String,
        val owner: SpotifyPublicUser,
        val collaborative: Boolean,
        val public: Boolean? = null,
        val description: String? = null,
        @SerialName("snapshot_id") val snapshotId: String,
        @SerialName("external_urls") val externalUrls: HashMap<String, String>,
        val followers: SpotifyFollowers,
        val images: ArrayList<SpotifyImage>
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SpotifyPlaylist> {
            override fun createFromParcel(parcel: Parcel): SpotifyPlaylist {
                // The !! throws if null was read here; the writer only sends these non-null
                // properties, so this holds while both sides match.
                val id = parcel.readString()!!
                val type = parcel.readString()!!
                val uri = parcel.readString()!!
                val name = parcel.readString()!!
                val href = parcel.readString()!!
                val owner = SpotifyPublicUser.CREATOR.createFromParcel(parcel)
                // Booleans travel as ints, 1 for true and 0 for false.
                val collaborative = parcel.readInt() != 0
                // A leading 0 marks a null value, otherwise the flag follows
                val public = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                // Description may be null, and readString returns null when null was written.
                val description = parcel.readString()
                val snapshotId = parcel.readString()!!
                // The map is length-prefixed: a count of 2 means four strings follow, as key,
                // value, key, value.
                val externalUrlsSize = parcel.readInt()
                val externalUrls = HashMap<String, String>(externalUrlsSize)
                repeat(externalUrlsSize) {
                    val key = parcel.readString()!!
                    val value = parcel.readString()!!
                    externalUrls[key] = value
                }
                val followers = SpotifyFollowers.CREATOR.createFromParcel(parcel)
                val imagesSize = parcel.readInt()
                val images = ArrayList<SpotifyImage>(imagesSize)
                repeat(imagesSize) {
                    images.add(SpotifyImage.CREATOR.createFromParcel(parcel))
                }
                return SpotifyPlaylist(
                        id,
                        type,
                        uri,
                        name,
                        href,
                        owner,
                        collaborative,
                        public,
                        description,
                        snapshotId,
                        externalUrls,
                        followers,
                        images
                )
            }

            override fun newArray(size: Int): Array<SpotifyPlaylist?> = arrayOfNulls(size)
        }
    }

    /**
     * Returning 0 declares no file descriptors in the flattened form.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(type)
        dest.writeString(uri)
        dest.writeString(name)
        dest.writeString(href)
        owner.writeToParcel(dest, flags)
        dest.writeInt(if (collaborative) 1 else 0)
        // A null public writes a single 0, false writes 1 then 0, and true writes 1 then 1,
        // matching the two reads in createFromParcel.
        if (public == null) {
            dest.writeInt(0)
        }
        else {
            dest.writeInt(1)
            dest.writeInt(if (public) 1 else 0)
        }
        dest.writeString(description)
        dest.writeString(snapshotId)
        externalUrls.let { externalUrls ->
            var i = 0
            dest.writeInt(externalUrls.size)
            // Keys and values of the same unchanged HashMap iterate in the same order, so each
            // index yields a matching pair.
            while (i != externalUrls.size) {
                dest.writeString(externalUrls.keys.elementAt(i))
                dest.writeString(externalUrls.values.elementAt(i))
                i++
            }
        }
        followers.writeToParcel(dest, flags)
        // Images go out as a count, then each image's own encoding, which the images loop in
        // createFromParcel reads back.
        dest.writeInt(images.size)
        for (image in images) {
            image.writeToParcel(dest, flags)
        }
    }
}

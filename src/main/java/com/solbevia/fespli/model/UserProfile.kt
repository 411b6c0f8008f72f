/*
 * Models a user profile that kotlinx.serialization can convert, with the JSON key "id" mapped to
 * userId, and that can also cross Android process boundaries as a Parcelable. writeToParcel and
 * ProfileParcelCreator form a pair that must stay in lockstep: the same fields, the same order and
 * the same int presence flags. Identity lookups scan the optional identities list by provider
 * string. equals and hashCode cover all five fields.
 */
package com.solbevia.fespli.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class UserProfile(
    @SerialName("id") val userId: String,
    var displayName: String? = null,
    var statusText: String? = null,
    var image: Image? = null,
    val identities: ArrayList<Identity>? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserProfile> = ProfileParcelCreator()
    }

    /**
     * Rebuilds a profile in the exact order writeToParcel wrote it: id, display name, status text,
     * then a flag plus image, then a flag plus count plus identities. Any non-zero flag counts as
     * present. A parcel with a null id fails at the !!.
     */
    private class ProfileParcelCreator : Parcelable.Creator<UserProfile> {
        override fun createFromParcel(parcel: Parcel): UserProfile {
            return UserProfile(parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else {
                        // Element count followed by each parcelled identity
                        val size = parcel.readInt()
                        ArrayList<Identity>(size).apply {
                            repeat(size) { add(Identity.CREATOR.createFromParcel(parcel)) }
                        }
                    })
        }

        override fun newArray(size: Int): Array<UserProfile?> = arrayOfNulls(size)
    }

    /**
     * Returns the first identity whose provider is exactly "facebook". The result is null when
     * identities is null or nothing matches. The Twitter and Spotify lookups below work the same
     * way.
     */
    fun findFacebookIdentity(): Identity? {
        return identities?.find { it.provider == "facebook" }
    }

    fun findTwitterIdentity(): Identity? {
        return identities?.find { it.provider == "twitter" }
    }

    fun findSpotifyIdentity(): Identity? {
        return identities?.find { it.provider == "spotify" }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userId)
        out.writeString(displayName)
        out.writeString(statusText)
        // Writes a 0/1 marker because the reader cannot otherwise tell a missing image from the
        // bytes of the next field.
        if (image == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The !! is needed because image is a var, so Kotlin will not smart-cast it after the
            // null check.
            image!!.writeToParcel(out, flags)
        }
        if (identities == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Writes the count first so the creator can size the list and read exactly that many
            // entries.
            out.writeInt(identities.size)
            for (identity in identities) {
                identity.writeToParcel(out, flags)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserProfile) return false

        if (userId != other.userId) return false
        if (displayName != other.displayName) return false
        if (statusText != other.statusText) return false
        if (image != other.image) return false
        // Uses ArrayList equality, so the identities must match element by element in the same
        // order.
        if (identities != other.identities) return false

        return true
    }

    /**
     * Hashes the same fields as equals, with null fields adding 0. displayName, statusText and
     * image are vars, so changing one alters the hash of a profile already stored in a hash-based
     * collection.
     */
    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + (displayName?.hashCode() ?: 0)
        result = 31 * result + (statusText?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (identities?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UserProfile(id=$userId, displayName=$displayName, statusText=$statusText, image=$image, identities=$identities)"
    }

}

/*
 * Models a user's linked account, decoded by kotlinx.serialization from "provider", "uid" and
 * "user_id", and passed through a Parcel as one JSON string.
 */
package com.solbevia.fespli.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

/** A linked account of a user ("twitter", "facebook", ...); [userId] is its page url. */
@Serializable
data class Identity(
    val provider: String,
    @SerialName("uid") val uidValue: String? = null,
    @SerialName("user_id") val userId: String? = null
) : Parcelable {
    /**
     * The same value as provider.
     */
    val key: String get() = provider

    /**
     * Returns the value read from the "uid" field.
     */
    fun uid(): String? = uidValue

    override fun describeContents() = 0
    /**
     * The identity goes into the Parcel as a single JSON string from parcelJson.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(parcelJson.encodeToString(this))

    companion object {
        @JvmField val CREATOR = jsonCreator<Identity>()
    }
}

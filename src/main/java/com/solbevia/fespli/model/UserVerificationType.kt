/*
 * Lists the purposes of a user verification, mapped to the JSON strings "registration", "signin"
 * and "change", and parcels each constant by its Kotlin name.
 */
package com.solbevia.fespli.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class UserVerificationType : Parcelable {
    @SerialName("registration")
    REGISTRATION,

    @SerialName("signin")
    SIGNIN,

    @SerialName("change")
    CHANGE;

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        private class UserVerificationTypeCreator : Parcelable.Creator<UserVerificationType> {
            override fun createFromParcel(parcel: Parcel): UserVerificationType {
                // Reads back the name that writeToParcel wrote, for example "SIGNIN" rather than
                // "signin". A null string fails the !! check, and an unknown name makes valueOf
                // throw.
                return valueOf(parcel.readString()!!)
            }
            override fun newArray(size: Int): Array<UserVerificationType?> = arrayOfNulls(size)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<UserVerificationType> = UserVerificationTypeCreator()
    }
}

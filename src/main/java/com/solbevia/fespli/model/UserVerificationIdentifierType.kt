/*
 * Lists the identifier kinds a user verification can use, mapped to the JSON strings "email" and
 * "phone_number" by kotlinx.serialization, while Parcels carry each constant by its Kotlin name
 * instead.
 */
package com.solbevia.fespli.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class UserVerificationIdentifierType : Parcelable {
    @SerialName("email")
    EMAIL,

    @SerialName("phone_number")
    PHONE_NUMBER;

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes the constant name, not the serial name, so renaming a constant changes what the
        // creator must read back.
        out.writeString(name)
    }

    companion object {
        private class UserVerificationIdentifierTypeCreator : Parcelable.Creator<UserVerificationIdentifierType> {
            override fun createFromParcel(parcel: Parcel): UserVerificationIdentifierType {
                // valueOf throws on any string that is not a constant name.
                return valueOf(parcel.readString()!!)
            }
            override fun newArray(size: Int): Array<UserVerificationIdentifierType?> = arrayOfNulls(size)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<UserVerificationIdentifierType> = UserVerificationIdentifierTypeCreator()
    }
}

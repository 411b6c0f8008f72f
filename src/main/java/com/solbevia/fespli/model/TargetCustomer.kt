/*
 * Lists the kinds of target customer, each with its own serialized name, and parcels a value as
 * its constant name string, which CREATOR turns back into the constant with valueOf.
 */
package com.solbevia.fespli.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TargetCustomer : Parcelable {
    @SerialName("ticket")
    TICKET,
    @SerialName("user")
    USER,
    @SerialName("identified_user")
    IDENTIFIED_USER,
    @SerialName("party")
    PARTY;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TargetCustomer> {
            // valueOf throws IllegalArgumentException if the string matches no constant, and the
            // !! throws if the parcel held null.
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<TargetCustomer>(size)
        }
    }
}

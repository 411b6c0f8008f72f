/*
 * Models how a reservation is distributed. Values are decoded by kotlinx.serialization from
 * lowercase names and passed between Android components as a Parcelable. Each method gets its
 * button label and completion message by asking getStringByName for a named string first. When
 * that lookup yields null, it falls back to a bundled string resource. Parcelling writes only the
 * constant's name, which CREATOR turns back into the constant.
 */
package com.solbevia.fespli.model

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.main.getStringByName
import fm.radiocrazy.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class DistributionMethod : Parcelable {
    @SerialName("lottery")
    LOTTERY,
    @SerialName("space_lottery")
    SPACE_LOTTERY,
    @SerialName("first_come")
    FIRST_COME,
    @SerialName("payment")
    PAYMENT,
    /**
     * With no SerialName, UNKNOWN is serialized under its constant name "UNKNOWN".
     */
    UNKNOWN,;

    @SuppressLint("ResourceType")
    public fun getButtonLabel(context: Context): String = when (this) {
        LOTTERY -> context.getStringByName("reservation_order_lottery_button") ?: context.getString(R.string.reservation_order_lottery_button)
        SPACE_LOTTERY -> context.getStringByName("reservation_order_space_lottery_button") ?: context.getString(R.string.reservation_order_lottery_button)
        FIRST_COME -> context.getStringByName("reservation_order_first_come_button") ?: context.getString(R.string.reservation_order_first_come_button)
        PAYMENT -> context.getStringByName("reservation_order_payment_button") ?: context.getString(R.string.reservation_order_payment_button)
        UNKNOWN -> context.getString(R.string.reservation_order_first_come_button)
    }

    @SuppressLint("ResourceType")
    public fun getCompleteMessage(context: Context): String = when (this) {
        LOTTERY -> context.getStringByName("reservation_order_lottery_complete") ?: context.getString(R.string.reservation_order_lottery_complete)
        SPACE_LOTTERY -> context.getStringByName("reservation_order_space_lottery_complete") ?: context.getString(R.string.reservation_order_space_lottery_complete)
        FIRST_COME -> context.getStringByName("reservation_order_first_come_complete") ?: context.getString(R.string.reservation_order_first_come_complete)
        PAYMENT -> context.getStringByName("reservation_order_payment_complete") ?: context.getString(R.string.reservation_order_payment_complete)
        // UNKNOWN reuses the first-come completion keys, so it shows the same message as
        // FIRST_COME.
        UNKNOWN -> context.getStringByName("reservation_order_first_come_complete") ?: context.getString(R.string.reservation_order_first_come_complete)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only the name is written, so reading must go through valueOf, and renaming a constant
        // breaks parcels written under the old name.
        out.writeString(this.name)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<DistributionMethod> = object : Parcelable.Creator<DistributionMethod> {
            // Throws if the parcel holds null or a string that matches no constant name.
            override fun createFromParcel(parcel: Parcel): DistributionMethod = valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<DistributionMethod?> = arrayOfNulls(size)
        }
    }
}

/*
 * Holds a variation theme decoded from JSON and passed through Android Parcels as two ints and
 * three strings. Variation writes its theme inline with writeToParcel and reads it with CREATOR,
 * so this layout is also part of the Variation parcel.
 */
package com.solbevia.fespli.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * @property id ID
 * @property priority 優先度
 * @property name 名前
 * @property title タイトル
 * @property subtitle サブタイトル
 */
@Serializable
data class VariationTheme(
    val id: Int,
    val priority: Int,
    val name: String,
    val title: String? = null,
    val subtitle: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeInt(priority)
        out.writeString(name)
        out.writeString(title)
        out.writeString(subtitle)
    }

    companion object {
        private class VariationThemeCreator : Parcelable.Creator<VariationTheme> {
            override fun createFromParcel(parcel: Parcel): VariationTheme {
                // Reads the fields in the order writeToParcel wrote them. name uses !! because the
                // property is non-null, while title and subtitle may come back null.
                return VariationTheme(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()
                )
            }
            override fun newArray(size: Int): Array<VariationTheme?> = arrayOfNulls(size)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<VariationTheme> = VariationThemeCreator()
    }
}

/*
 * Holds one variation record that is decoded from JSON and passed through Android Parcels, with an
 * optional Image and a required VariationTheme. writeToParcel writes the fields in a fixed order
 * and VariationCreator reads them back in that same order, handing the nested objects to their own
 * parcel code, so both sides must change together.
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
 * @property thumbnail サムネール画像
 * @property theme テーマ
 */
@Serializable
data class Variation(
    val id: Int,
    val priority: Int,
    val name: String,
    val title: String?,
    val subtitle: String? = null,
    val thumbnail: Image? = null,
    val theme: VariationTheme
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeInt(priority)
        out.writeString(name)
        out.writeString(title)
        out.writeString(subtitle)
        // A 0/1 int records whether a thumbnail follows, because the Image is written inline with
        // no null marker of its own.
        if (thumbnail == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            thumbnail.writeToParcel(out, flags)
        }
        theme.writeToParcel(out, flags)
    }

    companion object {
        private class VariationCreator : Parcelable.Creator<Variation> {
            override fun createFromParcel(parcel: Parcel): Variation {
                // Reads two ints, three strings, the thumbnail flag and then the theme, in write
                // order. A 0 flag gives a null thumbnail; any other value reads an Image.
                return Variation(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
                    VariationTheme.CREATOR.createFromParcel(parcel)
                )
            }
            override fun newArray(size: Int): Array<Variation?> = arrayOfNulls(size)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Variation> = VariationCreator()
    }
}

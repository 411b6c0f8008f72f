/*
 * Holds a title, an optional message, a list of items and a next value, serializable with kotlinx
 * and passable through an Android Parcel. writeToParcel writes the fields in a fixed order, and
 * IntroductionCreator reads them back in that same order, handing each item to
 * IntroductionItem.CREATOR.
 */
package com.solbevia.fespli.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class Introduction(
    var title: String,
    var message: String?,
    var items: List<IntroductionItem>,
    var next: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(message)
        // The size goes first so that createFromParcel knows how many items to read; two items
        // write 2, then each item's fields.
        out.writeInt(items.size)
        items.forEach { it.writeToParcel(out, flags) }
        out.writeString(next)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Introduction> = IntroductionCreator()
    }
}

private class IntroductionCreator : Parcelable.Creator<Introduction> {
    override fun createFromParcel(parcel: Parcel): Introduction {
        val title = parcel.readString()!!
        val message = parcel.readString()
        // The item count precedes the items themselves
        val count = parcel.readInt()
        val items = ArrayList<IntroductionItem>(count)
        for (i in 0 until count) {
            items.add(IntroductionItem.CREATOR.createFromParcel(parcel))
        }
        // This read must come after the items, matching the write order; the !! throws if a null
        // string was read.
        val next = parcel.readString()!!
        return Introduction(title, message, items, next)
    }

    override fun newArray(size: Int): Array<Introduction?> = arrayOfNulls(size)
}

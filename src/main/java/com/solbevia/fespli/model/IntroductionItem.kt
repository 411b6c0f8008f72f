/*
 * Holds an optional image name, title and message, serializable with kotlinx and passable through
 * an Android Parcel. IntroductionItemCreator reads the three strings back in the order
 * writeToParcel wrote them.
 */
package com.solbevia.fespli.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class IntroductionItem(
    var imageName: String?,
    var title: String?,
    var message: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(imageName)
        out.writeString(title)
        out.writeString(message)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IntroductionItem> = IntroductionItemCreator()
    }
}

private class IntroductionItemCreator : Parcelable.Creator<IntroductionItem> {
    /**
     * The arguments are evaluated left to right, so the reads follow the order imageName, title,
     * message; any of them may come back null.
     */
    override fun createFromParcel(parcel: Parcel): IntroductionItem = IntroductionItem(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun newArray(size: Int): Array<IntroductionItem?> = arrayOfNulls(size)
}

package com.solbevia.fespli.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.json.Json

/** Models that callers read back through `X.CREATOR` travel in a Parcel as their JSON. */
internal val parcelJson = Json { ignoreUnknownKeys = true }

internal inline fun <reified T> jsonCreator(): Parcelable.Creator<T> = object : Parcelable.Creator<T> {
    override fun createFromParcel(parcel: Parcel): T = parcelJson.decodeFromString(parcel.readString()!!)
    override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
}

/*
 * Keeps just an id and a type string, and can go through kotlinx serialization or an Android
 * Parcel.
 */
package com.solbevia.fespli.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class PartialResourceData(
    val id: String,
    val type: String
) : Parcelable

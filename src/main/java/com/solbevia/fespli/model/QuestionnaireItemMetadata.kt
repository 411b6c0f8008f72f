/*
 * Carries the input limits that a questionnaire item declares, read from JSON where the maximum
 * length uses the key max_length, and parcels itself as that JSON through CREATOR.
 */
package com.solbevia.fespli.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

/** Input constraints of a questionnaire item: [type] is "number", "email", ... */
@Serializable
data class QuestionnaireItemMetadata(
    val type: String? = null,
    val minimum: Double? = null,
    @SerialName("max_length") val maxLength: Int? = null
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(parcelJson.encodeToString(this))

    companion object {
        @JvmField val CREATOR = jsonCreator<QuestionnaireItemMetadata>()
    }
}

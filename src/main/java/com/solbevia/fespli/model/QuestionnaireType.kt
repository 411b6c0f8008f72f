/*
 * Lists the questionnaire kinds, each serialized under a snake_case name and passed through
 * Android parcels by its constant name; the lowercase name backs both resource labels and value().
 */
package com.solbevia.fespli.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.main.getStringByName
import java.util.Locale
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class QuestionnaireType : Parcelable {
    @SerialName("survey")
    SURVEY,

    @SerialName("medical")
    MEDICAL,

    @SerialName("personal_info")
    PERSONAL_INFO,

    @SerialName("vaccination_cert")
    VACCINATION_CERT,

    @SerialName("pcr_test")
    PCR_TEST,

    @SerialName("antigen_test")
    ANTIGEN_TEST;

    // Looks up the string resource named "questionnaire_<lowercase name>".
    fun getLabel(context: Context): String {
        // Falls back to an empty string when the lookup yields null.
        return getStringByName(context, "questionnaire_" + lowerCaseName) ?: ""
    }

    /**
     * Locale.ROOT keeps the result the same on every device locale, so PERSONAL_INFO becomes
     * personal_info, matching its SerialName.
     */
    val lowerCaseName: String
        get() = name.lowercase(Locale.ROOT)

    fun value() = lowerCaseName

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the uppercase constant name because valueOf in CREATOR expects it; lowerCaseName
        // would make valueOf throw.
        dest.writeString(this.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionnaireType> =
            object : Parcelable.Creator<QuestionnaireType> {
                override fun createFromParcel(parcel: Parcel): QuestionnaireType {
                    // A null or unknown string throws here rather than giving a default.
                    return QuestionnaireType.valueOf(parcel.readString() as String)
                }

                override fun newArray(size: Int): Array<QuestionnaireType?> {
                    return arrayOfNulls(size)
                }
            }
    }
}

/*
 * A selectable answer value whose shown text is the explicit label, else a string resource named
 * after the item and value, else the raw value. For item "size" and value "m" with no label, it
 * looks up questionnaire_size_m. The choice travels in a Parcel as its JSON.
 */
package com.solbevia.fespli.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.main.getStringByName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

@Serializable
data class QuestionnaireChoice(
    val value: String,
    val label: String? = null,
    val name: String? = null
) : Parcelable {
    /** The given label, else the string "questionnaire_<item>_<value>", else the value. */
    fun resolveLabel(itemName: String, context: Context): String =
        label ?: context.getStringByName("questionnaire_${itemName}_$value") ?: value

    /**
     * Gives the same result as resolveLabel.
     */
    fun resolveText(itemName: String, context: Context) = resolveLabel(itemName, context)

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(parcelJson.encodeToString(this))

    companion object {
        @JvmField val CREATOR = jsonCreator<QuestionnaireChoice>()
    }
}

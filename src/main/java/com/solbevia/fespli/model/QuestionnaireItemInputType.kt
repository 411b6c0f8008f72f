/*
 * Lists the six input widgets a questionnaire item can use, and each SerialName gives the string
 * that appears in JSON. Parcelling writes the Kotlin constant name, not the JSON name.
 */
package com.solbevia.fespli.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class QuestionnaireItemInputType : Parcelable {
    @SerialName("select_inline")
    SELECT_INLINE,
    @SerialName("select_dialog")
    SELECT_DIALOG,
    @SerialName("text_field")
    TEXT_FIELD,
    @SerialName("textarea")
    TEXTAREA,
    @SerialName("date_picker")
    DATE_PICKER,
    @SerialName("area_picker")
    AREA_PICKER;

    private class InputTypeParcelCreator : Parcelable.Creator<QuestionnaireItemInputType> {
        override fun createFromParcel(source: Parcel): QuestionnaireItemInputType {
            // The string read here must match a constant name exactly, otherwise valueOf throws.
            // The !! operator also throws if a null string was read.
            return valueOf(source.readString()!!)
        }

        override fun newArray(size: Int): Array<QuestionnaireItemInputType?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionnaireItemInputType> = InputTypeParcelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }
}

/*
 * Lists the three answer types a questionnaire item can have, and each SerialName gives the string
 * used in JSON. In a parcel, each value is stored as its Kotlin constant name rather than its JSON
 * name.
 */
package com.solbevia.fespli.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class QuestionnaireItemAnswerType : Parcelable {
    @SerialName("user")
    USER,
    @SerialName("user_property")
    USER_PROPERTY,
    @SerialName("questionnaire_answer")
    QUESTIONNAIRE_ANSWER;

    private class AnswerTypeParcelCreator : Parcelable.Creator<QuestionnaireItemAnswerType> {
        override fun createFromParcel(source: Parcel): QuestionnaireItemAnswerType {
            // valueOf throws IllegalArgumentException when the string matches no constant, so
            // renaming a constant breaks reading parcels written under the old name.
            return valueOf(source.readString()!!)
        }

        override fun newArray(size: Int): Array<QuestionnaireItemAnswerType?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionnaireItemAnswerType> = AnswerTypeParcelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }
}

package com.solbevia.fespli.model

import android.os.Parcelable
import app.network.EpochSecondsDateSerializer
import com.solbevia.fespli.api.QuestionnaireAnswerParam
import java.util.Date
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/** The answer to one item: [value] is what is sent, [label] what is shown. */
@Serializable
@Parcelize
data class QuestionnaireAnswer(
    val name: String,
    val value: String,
    val label: String? = null,
    @Serializable(with = EpochSecondsDateSerializer::class) val takenAt: Date? = null
) : Parcelable {
    val text: String get() = label ?: value

    fun isAccepted() = value == "ok"

    /** [signedId] is the uploaded image of an image answer. */
    fun toParam(signedId: String?) = QuestionnaireAnswerParam(name, value, null, signedId)
}

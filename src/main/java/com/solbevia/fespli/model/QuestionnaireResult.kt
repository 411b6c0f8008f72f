package com.solbevia.fespli.model

import android.os.Parcelable
import app.festival.QuestionnaireResultKey
import app.network.EpochSecondsDateSerializer
import java.util.Date
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/** The answers given to one questionnaire, for one category and ticket; kept until submitted. */
@Serializable
@Parcelize
data class QuestionnaireResult(
    val questionnaireId: Int,
    val category: String? = null,
    val ticketId: Int? = null,
    val answers: MutableList<QuestionnaireAnswer> = mutableListOf(),
    var completed: Boolean = false,
    var userId: String? = null,
    @Serializable(with = EpochSecondsDateSerializer::class) var answeredAt: Date? = null,
    var isSubmitted: Boolean = false
) : Parcelable {
    fun toKey() = QuestionnaireResultKey(questionnaireId, category, ticketId)
    fun key() = toKey()

    fun getAnswer(name: String): QuestionnaireAnswer? = answers.firstOrNull { it.name == name }
    fun answerFor(name: String) = getAnswer(name)

    /** Replaces any answer to [name]; the result counts as not yet submitted again. */
    fun setAnswer(name: String, value: String, label: String?) {
        answers.removeAll { it.name == name }
        answers.add(QuestionnaireAnswer(name, value, label))
        isSubmitted = false
    }

    fun setChoice(name: String, value: String, label: String?) = setAnswer(name, value, label)

    /** A null text removes the answer. */
    fun setText(name: String, text: String?, label: String?) {
        if (text == null) { if (answers.removeAll { it.name == name }) isSubmitted = false } else setAnswer(name, text, label)
    }

    fun isSelected(name: String, value: String) = getAnswer(name)?.value == value

    /** The answered name, as shown for a customer. */
    fun displayValue(): String? = getAnswer("name")?.text
    fun getDisplayName() = displayValue()
}

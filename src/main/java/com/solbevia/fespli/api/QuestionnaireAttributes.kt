/*
 * Serializable questionnaire attributes that map the snake_case JSON keys onto properties for
 * priority, type, texts, start and finish dates, editability and the item list.
 */
package com.solbevia.fespli.api

import app.network.EpochSecondsDateSerializer
import com.solbevia.fespli.model.QuestionnaireItem
import com.solbevia.fespli.model.QuestionnaireType
import java.util.ArrayList
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class QuestionnaireAttributes(
        val priority: Int,
        @SerialName("questionnaire_type")
        val questionnaireType: QuestionnaireType,
        val title: String?,
        val subtitle: String?,
        val message: String?,
        @SerialName("start_at")
        @Serializable(with = EpochSecondsDateSerializer::class) val startAt: Date?,
        @SerialName("finish_at")
        @Serializable(with = EpochSecondsDateSerializer::class) val finishAt: Date?,
        @SerialName("is_editable")
        val isEditable: Boolean?,
        val items: ArrayList<QuestionnaireItem>

)

package com.solbevia.fespli.api

import app.network.EpochSecondsDateSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.Date

/**
 * The answers of one questionnaire; answered_at is in epoch seconds.
 */
@Serializable
data class QuestionnaireAPIParams(
    @SerialName("questionnaire_id") val questionnaireId: Int,
    @SerialName("user_id") val userId: String?,
    @SerialName("answered_at") @Serializable(with = EpochSecondsDateSerializer::class) val answeredAt: Date,
    val answers: List<QuestionnaireAnswerParam>
)

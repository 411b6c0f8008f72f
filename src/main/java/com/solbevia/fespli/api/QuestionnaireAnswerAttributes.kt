package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One stored answer. response_id is the category of the result it belongs to; image is the
 * answer's uploaded image, if any.
 */
@Serializable
data class QuestionnaireAnswerAttributes(
    @SerialName("questionnaire_id") val questionnaireId: Int,
    @SerialName("response_id") val responseId: String? = null,
    @JvmField val name: String? = null,
    val value: String? = null,
    val group: String? = null,
    val image: ImageAttribute? = null
)

package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

/**
 * The answers the server stored.
 */
@Serializable
data class QuestionnaireAPIResponse(
    val data: List<APIResourceData<QuestionnaireAnswerAttributes, QuestionnaireAnswerRelationships>>
)

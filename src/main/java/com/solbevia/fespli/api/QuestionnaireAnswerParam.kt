/*
 * Serializable questionnaire answer with a required name and value; group and image default to
 * null, so they may be omitted.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class QuestionnaireAnswerParam(
        var name: String,
        var value: String,
        var group: String? = null,
        var image: String? = null,
)

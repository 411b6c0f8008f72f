package com.solbevia.fespli.model

import kotlinx.serialization.Serializable

/** One input of a medical questionnaire item. */
@Serializable
data class MedicalQuestionnaireItemForm(
    val name: String,
    val type: String? = null
)

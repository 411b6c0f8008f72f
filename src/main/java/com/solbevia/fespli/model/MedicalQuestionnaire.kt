package com.solbevia.fespli.model

import kotlinx.serialization.Serializable

/**
 * Serialized as one items list, which has no default value.
 */
@Serializable
data class MedicalQuestionnaire(
    var items: List<MedicalQuestionnaireItem>
) {
    companion object {
        init {
            // An empty questionnaire is built once when the class is loaded
            MedicalQuestionnaire(ArrayList())
        }
    }
}

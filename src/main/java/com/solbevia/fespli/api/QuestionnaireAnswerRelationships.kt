/*
 * Serializable relationships of a questionnaire answer, holding the linked customer resource and
 * deriving a ticket ID from it.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class QuestionnaireAnswerRelationships(
        var customer: APIResource<PartialResourceData, Nothing, Nothing>,
) {
        /**
         * チケットIDの取得
         */
        val ticketId: Int? get() {
            // Gives a value only when the type is exactly "ticket" and the id parses as an Int:
            // "12" gives 12, "x12" gives null.
            return if (customer.data.type == "ticket") {
                customer.data.id.toIntOrNull()
            } else {
                null
            }
        }
}

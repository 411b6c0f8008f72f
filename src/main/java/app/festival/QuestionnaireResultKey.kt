/*
 * Builds a string key from a questionnaire id and an optional category and ticket id; for example,
 * 5, null, 7 gives questionnaire_5_ticket_id_7.
 */
package app.festival

data class QuestionnaireResultKey(
    var questionnaireId: Int,
    var category: String?,
    var ticketId: Int?
) {
    fun buildKey(): String {
        var resultKeyBuilder = "questionnaire_$questionnaireId"
        category?.let { resultKeyBuilder += "_cateogry_$category"}
        ticketId?.let { resultKeyBuilder += "_ticket_id_$ticketId"}
        return resultKeyBuilder
    }
}

/*
 * A closed set of row states for a questionnaire screen: header, title and helper text rows, plus
 * text-field and choice rows that carry their item and a nullable answer.
 */
package app.questionnaire

import com.solbevia.fespli.model.QuestionnaireAnswer
import com.solbevia.fespli.model.QuestionnaireItem

sealed class QuestionnaireState {

    data class Header(val title: String?,
                      val notice: String?) : QuestionnaireState()

    data class Title(val title: String?) : QuestionnaireState()

    data class TextField(val item: QuestionnaireItem,
                         val answer: QuestionnaireAnswer?,
                         val canEdit: Boolean) : QuestionnaireState()

    data class HelperText(val text: String?) : QuestionnaireState()

    data class Choices(val item: QuestionnaireItem, val answer: QuestionnaireAnswer?) : QuestionnaireState()
}

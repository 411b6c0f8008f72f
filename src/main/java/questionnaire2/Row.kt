package questionnaire2

import app.festival.QuestionnaireItemSection
import app.festival.QuestionnaireRow

/**
 * Outer rows of the personal-info list: the message, an inline choice row, or a section card of
 * text and button items.
 */
sealed class Row {
    data class MessageRow(val message: String?) : Row()
    data class ChoiceRow(val row: QuestionnaireRow.ChoicesInline) : Row()
    data class SectionRow(val section: QuestionnaireItemSection) : Row()
}

/** Finds the outer row that shows the given inline choice row. */
class ChoiceRowMatcher(private val viewItem: QuestionnaireRow.ChoicesInline) : (Row) -> Boolean {
    override fun invoke(row: Row): Boolean = row is Row.ChoiceRow && row.row == viewItem
}

/*
 * Lets the owner of inline choice sections receive choice clicks and report whether a choice is
 * selected for a row.
 */
package app.questionnaire2

import app.festival.QuestionnaireRow
import com.solbevia.fespli.model.QuestionnaireChoice

interface ChoiceSelectionListener {

    fun onSectionChoiceClicked(
        section: QuestionnaireRow.ChoicesInline,
        choice: QuestionnaireChoice
    )

    fun isChoiceSelectedFor(item: QuestionnaireRow, choice: QuestionnaireChoice): Boolean
}

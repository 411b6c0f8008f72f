/*
 * Implemented by the dialog's target fragment, which receives confirmed choices and selection
 * queries together with the dialog's row.
 */
package app.questionnaire2

import app.festival.QuestionnaireRow
import com.solbevia.fespli.model.QuestionnaireChoice

interface QuestionnaireDialogListener {

    fun onDialogDismissed()

    fun onChoiceConfirmed(item: QuestionnaireRow.ChoicesDialog, choice: QuestionnaireChoice)

    fun isChoiceSelectedFor(item: QuestionnaireRow, choice: QuestionnaireChoice): Boolean
}

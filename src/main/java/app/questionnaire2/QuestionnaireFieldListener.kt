package app.questionnaire2

import app.festival.QuestionnaireRow
import com.google.android.material.textfield.TextInputEditText
import com.solbevia.fespli.model.QuestionnaireAnswer
import com.solbevia.fespli.model.QuestionnaireChoice

/**
 * Events of the survey rows, handled by QuestionnaireSurveyFragment.
 */
interface QuestionnaireFieldListener {
    fun onTextFieldDone(textField: TextInputEditText, row: QuestionnaireRow): Boolean
    fun showChoiceDialog(item: QuestionnaireRow.ChoicesDialog)
    fun getSelectedChoice(row: QuestionnaireRow): QuestionnaireChoice?
    fun getAnswerFor(viewItem: QuestionnaireRow): QuestionnaireAnswer?
    fun setTextAnswer(viewItem: QuestionnaireRow, text: String?)
    fun submitAndClose()
    fun onDoneClicked()
}

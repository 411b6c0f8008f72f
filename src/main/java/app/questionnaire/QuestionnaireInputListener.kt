/*
 * Callbacks through which questionnaire input widgets report text entry, editor actions, focus
 * changes and choice picks, each paired with the item being answered.
 */
package app.questionnaire

import android.widget.EditText
import com.solbevia.fespli.model.QuestionnaireChoice
import com.solbevia.fespli.model.QuestionnaireItem

interface QuestionnaireInputListener {

    fun onTextInput(editor: EditText, item: QuestionnaireItem)

    fun onTextEditorAction(editor: EditText, item: QuestionnaireItem): Boolean

    fun onChoiceSelected(choice: QuestionnaireChoice, item: QuestionnaireItem)

    fun onTextFocusChanged(editor: EditText, item: QuestionnaireItem)
}

/*
 * Declares the callbacks that bind a QuestionnaireItem at an ItemPosition, format its text, and
 * react to, validate and finish edits made to it in an EditText.
 */
package questionnaire2

import android.widget.EditText
import com.solbevia.fespli.model.QuestionnaireItem

interface QuestionnaireInputHandler {
    fun bindItem(item: QuestionnaireItem, position: ItemPosition)
    fun onInputFinished(editText: EditText, item: QuestionnaireItem, position: ItemPosition)
    fun formatItemText(item: QuestionnaireItem): String?
    fun validateInput(editText: EditText, item: QuestionnaireItem, position: ItemPosition): Boolean
    fun onInputChanged(editText: EditText, item: QuestionnaireItem, position: ItemPosition)
}

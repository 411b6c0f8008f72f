package questionnaire2

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solbevia.fespli.model.QuestionnaireItem
import fm.radiocrazy.R

/**
 * Holders of the items inside a personal-info section. Each knows its item and position from the
 * last bind and hands the input events to the handler.
 */
sealed class QuestionnaireItemHolders(view: View) : RecyclerView.ViewHolder(view) {
    var item: QuestionnaireItem? = null
    var position: ItemPosition? = null

    /** A value picked elsewhere (date, area, dialog choice): a tap opens the picker. */
    class TextHolder(view: View, val handler: QuestionnaireInputHandler) : QuestionnaireItemHolders(view), View.OnClickListener {
        val titleText: TextView = view.findViewById(R.id.questionnaire_personal_info_button_item_title)
        val valueText: TextView = view.findViewById(R.id.questionnaire_personal_info_button_item_value)

        override fun onClick(v: View?) {
            val item = item ?: return
            val position = position ?: return
            handler.bindItem(item, position)
        }
    }

    /** A typed value. */
    class InputHolder(view: View, val handler: QuestionnaireInputHandler) : QuestionnaireItemHolders(view),
        TextWatcher, TextView.OnEditorActionListener, View.OnFocusChangeListener {
        val titleText: TextView = view.findViewById(R.id.questionnaire_personal_info_textfield_item_title)
        val inputView: EditText = view.findViewById(R.id.questionnaire_personal_info_textfield_item_input)
        // The field shows the value itself, so a value set from outside (address lookup) goes there.
        val valueText: TextView = inputView
        var binding = false

        override fun afterTextChanged(s: Editable?) {
            if (binding) return
            val item = item ?: return
            val position = position ?: return
            handler.onInputChanged(inputView, item, position)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId != EditorInfo.IME_ACTION_DONE && event?.keyCode != KeyEvent.KEYCODE_ENTER) return false
            val item = item ?: return false
            val position = position ?: return false
            return handler.validateInput(inputView, item, position)
        }

        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (hasFocus) return
            val item = item ?: return
            val position = position ?: return
            handler.onInputFinished(inputView, item, position)
        }
    }
}

/*
 * Holds a single-line text question row. As a TextWatcher it reports every edit for the row in
 * rootView's tag; as a key listener it hands the field and its row to onTextFieldDone when Enter
 * is released, and that call's return value decides whether the key event is consumed.
 */
package app.questionnaire2

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import app.festival.QuestionnaireRow
import com.google.android.material.textfield.TextInputEditText
import fm.radiocrazy.R

class TextFieldViewHolder(override val rootView: View, val fieldListener: QuestionnaireFieldListener) : BaseQuestionnaireViewHolder(rootView), TextWatcher, View.OnKeyListener {
  val titleView: TextView = itemView.findViewById(R.id.questionnaire_text_field_title)
  val valueField: TextInputEditText = itemView.findViewById(R.id.questionnaire_text_field_value)

  override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
    // Only the key-up of Enter is handled, so each press triggers one call.
    if (keyCode == KeyEvent.KEYCODE_ENTER && event?.action == KeyEvent.ACTION_UP && v is TextInputEditText) {
      val field = v
      // Here the row comes from the field's own tag and must be a TextField. Otherwise false lets
      // the key event continue.
      val row = field.tag as? QuestionnaireRow.TextField ?: return false
      return fieldListener.onTextFieldDone(field, row)
    }
    return false
  }

  override fun afterTextChanged(s: Editable?) {
    // Edits made while rootView has no row tag are dropped.
    val row = rootView.tag as? QuestionnaireRow
    if (row != null) {
      fieldListener.setTextAnswer(row, s.toString())
    }
  }

  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
  }
  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
  }
}

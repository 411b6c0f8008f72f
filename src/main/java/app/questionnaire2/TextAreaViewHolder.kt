/*
 * Holds a multi-line text question row and watches its field's text. Each edit updates a
 * "length/max" counter and reports the new text to fieldListener for the row stored in rootView's
 * tag.
 */
package app.questionnaire2

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import app.festival.QuestionnaireRow
import app.ui.TextBinding
import com.google.android.material.textfield.TextInputEditText
import fm.radiocrazy.R

class TextAreaViewHolder(override val rootView: View, val fieldListener: QuestionnaireFieldListener) : BaseQuestionnaireViewHolder(rootView), TextWatcher {
  val titleView: TextView = itemView.findViewById(R.id.questionnaire_textarea_title)
  val countView: TextView = itemView.findViewById(R.id.questionnaire_textarea_text_count)
  val valueField: TextInputEditText = itemView.findViewById(R.id.questionnaire_textarea_value)

  /**
   * The default is 300; it is internal so code in the same module can change it, and here it only
   * affects the counter text.
   */
  internal var maxLength = 300

  /**
   * For example, "hello" with a max of 300 shows "5/300".
   */
  fun updateCounter(text: String, maxLength: Int) {
    TextBinding.setText(countView, "${text.length}/$maxLength")
  }

  override fun afterTextChanged(s: Editable?) {
    // Until a row is tagged, edits neither update the counter nor get reported.
    val row = rootView.tag as? QuestionnaireRow ?: return
    val value = s.toString()
    updateCounter(value, maxLength)
    fieldListener.setTextAnswer(row, value)
  }

  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
  }
  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
  }
}

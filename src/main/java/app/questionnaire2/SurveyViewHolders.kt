package app.questionnaire2

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.festival.QuestionnaireRow
import fm.radiocrazy.R

/** Base of the survey row holders. */
abstract class BaseQuestionnaireViewHolder(open val rootView: View) : RecyclerView.ViewHolder(rootView)

class HeaderViewHolder(override val rootView: View, val fieldListener: QuestionnaireFieldListener) : BaseQuestionnaireViewHolder(rootView) {
    val messageView: TextView = rootView.findViewById(R.id.questionnaire_header_message)
    val descriptionView: TextView = rootView.findViewById(R.id.questionnaire_header_description)
    val logoView: ImageView = rootView.findViewById(R.id.questionnaire_header_logo)
}

class ChoicesInlineViewHolder(override val rootView: View, val selectionListener: ChoiceSelectionListener) : BaseQuestionnaireViewHolder(rootView) {
    val titleView: TextView = rootView.findViewById(R.id.questionnaire_choices_inline_title)
    val choicesView: RecyclerView = rootView.findViewById(R.id.questionnaire_choices_inline_choices)
    /** Space between the choice buttons, in dp. */
    val spacing: Float = 10f
}

class ChoicesDialogViewHolder(override val rootView: View, val selectionListener: QuestionnaireFieldListener) : BaseQuestionnaireViewHolder(rootView), View.OnClickListener {
    val titleView: TextView = rootView.findViewById(R.id.questionnaire_choices_dialog_title)
    val choiceButton: Button = rootView.findViewById(R.id.questionnaire_choices_dialog_button)

    override fun onClick(v: View?) {
        (v?.tag as? QuestionnaireRow.ChoicesDialog)?.let { selectionListener.showChoiceDialog(it) }
    }
}

class FooterViewHolder(override val rootView: View, val fieldListener: QuestionnaireFieldListener) : BaseQuestionnaireViewHolder(rootView) {
    val messageView: TextView = rootView.findViewById(R.id.questionnaire_footer_message)
    val submitButton: Button = rootView.findViewById<Button>(R.id.questionnaire_footer_submit_button).apply {
        setOnClickListener { fieldListener.submitAndClose() }
    }
    val doneButton: Button = rootView.findViewById<Button>(R.id.questionnaire_footer_done_button).apply {
        setOnClickListener { fieldListener.onDoneClicked() }
    }
}

class SpacerViewHolder(rootView: View) : BaseQuestionnaireViewHolder(rootView)

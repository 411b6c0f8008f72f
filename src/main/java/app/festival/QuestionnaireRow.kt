/*
 * Models the rows of a questionnaire list as a sealed set of kinds: a header and a footer with
 * optional text, plus rows for text areas, text fields, and inline or dialog choices, each
 * wrapping a questionnaire item.
 */
package app.festival

import android.os.Parcelable
import com.solbevia.fespli.model.QuestionnaireChoice
import com.solbevia.fespli.model.QuestionnaireChoiceSection
import com.solbevia.fespli.model.QuestionnaireItem
import kotlinx.parcelize.Parcelize

sealed class QuestionnaireRow {
    data class Header(val name: String?, val message: String?) : QuestionnaireRow()
    data class Textarea(override val item: QuestionnaireItem) : QuestionnaireRow()
    data class TextField(override val item: QuestionnaireItem) : QuestionnaireRow()
    data class ChoicesInline(override val item: QuestionnaireItem, val choices: ArrayList<QuestionnaireChoice>) :
        QuestionnaireRow()

    /**
     * Only this row kind is Parcelable, so it alone can be put in a Bundle or Intent.
     */
    @Parcelize
    data class ChoicesDialog(override val item: QuestionnaireItem, val sections: ArrayList<QuestionnaireChoiceSection>) :
        QuestionnaireRow(), Parcelable
    data class Footer(val name: String? = null) : QuestionnaireRow()

    open val item: QuestionnaireItem? get() = when(this) {
        is Textarea -> {this.item}
        is ChoicesInline -> {this.item}
        is ChoicesDialog -> {this.item}
        is TextField -> {this.item}
        else -> null
    }

}

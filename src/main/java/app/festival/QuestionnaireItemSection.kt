/*
 * Parcelable group of questionnaire items under a section name that may be null.
 */
package app.festival

import android.os.Parcelable
import com.solbevia.fespli.model.QuestionnaireItem
import kotlinx.parcelize.Parcelize

@Parcelize
data class QuestionnaireItemSection(
    val name: String?,
    val items: ArrayList<QuestionnaireItem>
) : Parcelable

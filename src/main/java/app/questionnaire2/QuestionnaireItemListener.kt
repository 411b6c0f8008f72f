/*
 * Lets an agreement adapter read and toggle its owner's checked state.
 */
package app.questionnaire2

import com.solbevia.fespli.model.QuestionnaireItem

interface QuestionnaireItemListener {
  fun isItemChecked(item: QuestionnaireItem): Boolean
  fun onItemClicked(item: QuestionnaireItem)
}

/*
 * Holds a section's title and nested grid, along with the column count, spacing in dp and listener
 * that SectionAdapter uses to set up that grid and its ChoiceAdapter.
 */
package app.questionnaire2

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fm.radiocrazy.R

class SectionViewHolder(
    val rootView: View,
    val columnCount: Int,
    val spacing: Float,
    val listener: QuestionnaireChoiceListener
) : RecyclerView.ViewHolder(rootView) {

    val titleView: TextView =
        rootView.findViewById(R.id.questionnaire_item_select_title)
    val recyclerView: RecyclerView =
        rootView.findViewById(R.id.questionnaire_choice_dialog_recycler_view)
}

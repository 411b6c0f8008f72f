/*
 * Lists the sections of one dialog row, each as a title above a three-column grid of choice
 * buttons spaced 10 dp apart. Every section row gets its own ChoiceAdapter over that section's
 * choices, and all of them share one listener, so every tap reaches the same owner.
 */
package app.questionnaire2

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.action.AppState
import app.ui.TextBinding
import app.databinding.QuestionnaireItemSelectBinding
import app.festival.QuestionnaireRow
import app.main.dpToPx
import app.main.getStringByName
import app.main.getAppState
import app.ui.BindingInflater
import app.ui.widgets.SpacingItemDecoration
import fm.radiocrazy.R

open class SectionAdapter(
    private val questionnaireItem: QuestionnaireRow.ChoicesDialog,
    private val listener: QuestionnaireChoiceListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Bottom padding of the inflated layout, captured when each view is created and before any
     * bind changes it. It restores the padding when a holder that was last gets reused.
     */
    private var basePaddingBottom = 0

    override fun getItemViewType(position: Int): Int {
        // There is a single view type, so every holder can be reused for any section.
        return 0
    }

    override fun getItemCount() = questionnaireItem.sections.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val storeImpl = parent.context.getAppState()
        val binding = BindingInflater.inflate<QuestionnaireItemSelectBinding>(
            parent, R.layout.questionnaire_item_select
        )
        basePaddingBottom = binding.root.paddingBottom
        binding.colors = storeImpl?.state?.colors
        binding.executePendingBindings()
        return SectionViewHolder(binding.root, 3, 10f, listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as SectionViewHolder
        val item = questionnaireItem.sections[position]
        val isLast = position == questionnaireItem.sections.size - 1
        // The title comes from a string resource named after the row and the section, e.g. row
        // name "food" with section id 2 gives "questionnaire_food_2".
        TextBinding.setText(holder.titleView,
            getStringByName(
                holder.rootView.context,
                "questionnaire_${questionnaireItem.item.name}_${item.id}"
            )
        )
        holder.recyclerView.layoutManager =
            GridLayoutManager(holder.rootView.context, holder.columnCount)
        // A reused holder still has the decoration from its earlier bind. Removing it first stops
        // the spacing from adding up and leaves one decoration.
        if (holder.recyclerView.itemDecorationCount > 0) {
            holder.recyclerView.removeItemDecorationAt(0)
        }
        holder.recyclerView.addItemDecoration(
            SpacingItemDecoration(
                holder.rootView.context.dpToPx(holder.spacing).toInt(),
                holder.columnCount, 0
            )
        )

        holder.recyclerView.adapter =
            ChoiceAdapter(questionnaireItem, item.choices, holder.listener)

        // With 4 sections only position 3 is last and gets 16 dp of bottom padding. All others get
        // the base padding back.
        if (isLast) {
            // Resolve additional space
            holder.itemView.setPadding(
                holder.itemView.paddingStart,
                holder.itemView.paddingTop,
                holder.itemView.paddingEnd,
                holder.rootView.context.dpToPx(16f).toInt()
            )
        } else {
            holder.itemView.setPadding(
                holder.itemView.paddingStart,
                holder.itemView.paddingTop,
                holder.itemView.paddingEnd,
                basePaddingBottom
            )
        }
    }
}

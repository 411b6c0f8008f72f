/*
 * Binds the outer personal-info rows to three view types keyed by layout id: message, inline
 * choices and section cards. Each section card holds a nested RecyclerView whose adapter is
 * replaced on every bind. The agreement section gets QuestionnaireAgreementAdapter, and any other
 * section gets ItemAdapter, which splits its items into typed text fields and tap-to-pick buttons.
 * Item holders receive the item and its ItemPosition (outer row, inner index) on bind. They report
 * edits, done actions, focus loss and taps to the shared QuestionnaireInputHandler, which also
 * formats the values shown.
 */
package questionnaire2

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.main.getAppState
import app.main.getStringByName
import app.questionnaire2.ChoiceItemAdapter
import app.questionnaire2.ChoiceSelectionListener
import app.questionnaire2.ChoicesInlineViewHolder
import app.questionnaire2.QuestionnaireAgreementAdapter
import app.questionnaire2.QuestionnaireItemListener
import app.ui.widgets.LinkHandler
import app.ui.widgets.UrlLinkMovementMethod
import app.ui.inflateBinding
import bindings.LayoutBinding
import com.solbevia.fespli.model.QuestionnaireItem
import com.solbevia.fespli.model.QuestionnaireItemInputType
import fm.radiocrazy.R

/**
 * The personal-info list: the message, inline choice rows, and section cards whose items are typed
 * (text fields) or picked (buttons showing the value), and the agreement section's tick boxes.
 */
class QuestionnaireAdapter(
    private val rows: ArrayList<Row>,
    private val choiceListener: ChoiceSelectionListener,
    private val handler: QuestionnaireInputHandler,
    private val agreementListener: QuestionnaireItemListener,
    private val linkListener: UrlLinkMovementMethod.UrlClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holder of the message row.
     */
    class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val messageText: TextView = view.findViewById(R.id.questionnaire_personal_info_title_text)
    }

    /**
     * Holder of a section card: its title and the nested list of its items.
     */
    class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleText: TextView = view.findViewById(R.id.questionnaire_personal_info_section_title)
        val itemList: RecyclerView = view.findViewById(R.id.questionnaire_personal_info_section_items)
    }

    override fun getItemCount(): Int = rows.size

    /**
     * The when covers every subclass of the sealed Row, so a new row type needs a branch here and
     * in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (rows[position]) {
        is Row.MessageRow -> R.layout.questionnaire_personal_info_title
        is Row.ChoiceRow -> R.layout.questionnaire_choices_inline
        is Row.SectionRow -> R.layout.questionnaire_personal_info_section
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = parent.inflateBinding<LayoutBinding>(viewType)
        // Colors are null when the context has no app state.
        binding.colors = parent.context.getAppState()?.state?.colors
        return when (viewType) {
            R.layout.questionnaire_personal_info_title -> MessageViewHolder(binding.root)
            // The choice listener is fixed once per holder at creation.
            R.layout.questionnaire_choices_inline -> ChoicesInlineViewHolder(binding.root, choiceListener)
            else -> SectionViewHolder(binding.root).apply {
                itemList.layoutManager = LinearLayoutManager(parent.context)
                itemList.isNestedScrollingEnabled = false
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        // Both the holder and the row must match; a mismatch binds nothing.
        when {
            holder is MessageViewHolder && row is Row.MessageRow -> holder.messageText.text = row.message
            holder is ChoicesInlineViewHolder && row is Row.ChoiceRow -> {
                val context = holder.itemView.context
                holder.titleView.text = row.row.item.resolveName(context)
                // Choices are laid out three per line, set again on each bind.
                holder.choicesView.layoutManager = GridLayoutManager(context, 3)
                holder.choicesView.adapter = ChoiceItemAdapter(row.row, holder.selectionListener)
            }
            holder is SectionViewHolder && row is Row.SectionRow -> {
                val context = holder.itemView.context
                // Sections are named like items: "questionnaire_<name>". The agreement is shown as the
                // questionnaire's agreement page shows it: its items as tick boxes, with no title.
                holder.titleText.text = row.section.name?.takeIf { it != "agreement" }?.let { getStringByName(context, "questionnaire_$it") }
                holder.itemList.adapter = if (row.section.name == "agreement") {
                    QuestionnaireAgreementAdapter(row.section.items, LinkHandler(context, object : LinkHandler.SelectionCallbacks.SelectionListener {}), agreementListener, linkListener)
                } else {
                    // The outer position is passed, so each item's ItemPosition names the card it
                    // sits in.
                    ItemAdapter(row.section.items, position)
                }
            }
        }
    }

    /** The items of one section. */
    private inner class ItemAdapter(
        private val items: List<QuestionnaireItem>,
        private val row: Int
    ) : RecyclerView.Adapter<QuestionnaireItemHolders>() {

        override fun getItemCount(): Int = items.size

        /**
         * TEXT_FIELD and TEXTAREA items get an input field; every other input type gets a button
         * showing the value.
         */
        override fun getItemViewType(position: Int): Int = when (items[position].inputType) {
            QuestionnaireItemInputType.TEXT_FIELD, QuestionnaireItemInputType.TEXTAREA -> R.layout.questionnaire_personal_info_textfield_item
            else -> R.layout.questionnaire_personal_info_button_item
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionnaireItemHolders {
            val binding = parent.inflateBinding<LayoutBinding>(viewType)
            binding.colors = parent.context.getAppState()?.state?.colors
            return if (viewType == R.layout.questionnaire_personal_info_textfield_item) {
                // The holder itself is the text watcher, the editor action listener and the focus
                // listener. It is attached once and follows whichever item the last bind gave it.
                QuestionnaireItemHolders.InputHolder(binding.root, handler).apply {
                    inputView.addTextChangedListener(this)
                    inputView.setOnEditorActionListener(this)
                    inputView.onFocusChangeListener = this
                }
            } else {
                // A tap anywhere on the row reaches the holder's onClick, which asks the handler
                // to open the picker.
                QuestionnaireItemHolders.TextHolder(binding.root, handler).apply { itemView.setOnClickListener(this) }
            }
        }

        override fun onBindViewHolder(holder: QuestionnaireItemHolders, position: Int) {
            val item = items[position]
            val context = holder.itemView.context
            // Set before any text is shown, since the holder's callbacks read the item and
            // position.
            holder.item = item
            holder.position = ItemPosition(row, position)
            when (holder) {
                is QuestionnaireItemHolders.InputHolder -> {
                    holder.titleText.text = item.resolveName(context)
                    holder.inputView.hint = item.resolvePlaceholder(context)
                    // Showing the stored value is not an edit.
                    holder.binding = true
                    // While binding is true, afterTextChanged returns early, so this setText is
                    // not reported to the handler.
                    holder.inputView.setText(handler.formatItemText(item))
                    holder.binding = false
                }
                is QuestionnaireItemHolders.TextHolder -> {
                    holder.titleText.text = item.resolveName(context)
                    // When the handler has no formatted value, the placeholder is shown in its
                    // place.
                    holder.valueText.text = handler.formatItemText(item) ?: item.resolvePlaceholder(context)
                }
            }
        }
    }
}

/*
 * Shows a questionnaire as a RecyclerView list, one view type per kind of row: a header, inline or
 * dialog choice rows, single-line and multi-line text fields, and a footer. getItemViewType maps
 * each row to an enum code, and onCreateViewHolder turns that code back into an inflated, colored
 * layout and its holder. onBindViewHolder fills each holder from its row and wires the holder as
 * the text, key or click listener. Answers and selections are read back through the field and
 * choice listeners passed in, not stored here. Holders are recycled, so each bind resets
 * everything a previous row may have left behind.
 */
package app.questionnaire2

import android.text.InputFilter
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.action.AppState
import app.admission.AdapterContext
import app.databinding.QuestionnaireChoicesDialogBinding
import app.databinding.QuestionnaireChoicesInlineBinding
import app.databinding.QuestionnaireFooterBinding
import app.databinding.QuestionnaireHeaderBinding
import app.databinding.QuestionnaireTextFieldBinding
import app.databinding.QuestionnaireTextareaBinding
import app.festival.QuestionnaireRow
import app.ui.setImage
import app.main.dpToPx
import app.main.getNamedImage
import app.main.getStringByName
import app.parcel.htmlLink
import app.ui.TextBinding
import app.ui.inflateBinding as inflate
import app.ui.widgets.ClickableTextHandler
import app.ui.widgets.SpacingItemDecoration
import fm.radiocrazy.R

/**
 * The items list is read by position on every call. The shared field listener goes to every holder
 * except inline choices, which get the choice provider instead.
 */
class QuestionnaireAdapter(
    private val items: ArrayList<QuestionnaireRow>,
    private val simpleHtmlable: ClickableTextHandler,
    private val listener: QuestionnaireFieldListener,
    private val choiceProvider: ChoiceSelectionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The codes are the integers RecyclerView passes between getItemViewType and
     * onCreateViewHolder. NOTHING is never returned for a row; it only serves as the fallback for
     * an unknown code.
     */
    enum class ItemViewType(val code: Int) {
        HEADER(0),
        CHOICES_INLINE(1),
        CHOICES_DIALOG(2),
        TEXT_FIELD(3),
        TEXTAREA(4),
        FOOTER(5),
        NOTHING(6),
        ;

        companion object
    }

    /**
     * The when has no else branch, so it must cover every row type; a new kind of QuestionnaireRow
     * needs a branch here and a matching layout in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]

        return (when (item) {
            is QuestionnaireRow.Header -> ItemViewType.HEADER
            is QuestionnaireRow.ChoicesInline -> ItemViewType.CHOICES_INLINE
            is QuestionnaireRow.ChoicesDialog -> ItemViewType.CHOICES_DIALOG
            is QuestionnaireRow.TextField -> ItemViewType.TEXT_FIELD
            is QuestionnaireRow.Textarea -> ItemViewType.TEXTAREA
            is QuestionnaireRow.Footer -> ItemViewType.FOOTER
        }).code
    }

    override fun getItemCount(): Int = items.size
    /**
     * Each branch also checks that the row matches the holder type; on a mismatch the holder is
     * left with whatever it showed before.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseQuestionnaireViewHolder)

        val item = items[position]

        when (holder) {
            is HeaderViewHolder -> {
                if (item is QuestionnaireRow.Header) {
                    simpleHtmlable.setClickableSpanText(holder.messageView, item.message)
                    // The description text and logo come from named resources, not from the row,
                    // so every header shows the same ones.
                    TextBinding.setText(holder.descriptionView, holder.itemView.context.getStringByName("questionnaire_description"))
                    holder.logoView.setImage(holder.itemView.context.getNamedImage("questionnaire_logo"), fadeIn = false)
                }
            }

            is ChoicesInlineViewHolder -> {
                if (item is QuestionnaireRow.ChoicesInline) {
                    TextBinding.setText(holder.titleView, item.item.resolveName(holder.itemView.context))
                    // A new three-column grid is set on every bind, matching the column count
                    // given to the spacing decoration below.
                    holder.choicesView.layoutManager = GridLayoutManager(holder.itemView.context, 3)
                    // Removing the old decoration first keeps a recycled holder at a single
                    // decoration; without it the spacing would be added again on each rebind.
                    if (holder.choicesView.itemDecorationCount > 0) {
                        holder.choicesView.removeItemDecorationAt(0)
                    }

                    // The holder's spacing value is in dp and is converted to whole pixels for the
                    // decoration.
                    val spacing = holder.itemView.context.dpToPx(holder.spacing).toInt()
                    val itemDecoration = SpacingItemDecoration(spacing, 3, 0)
                    holder.choicesView.addItemDecoration(itemDecoration)

                    // A fresh choice adapter is built for each bind, so the grid always reflects
                    // this row and its selection listener.
                    val adapter = ChoiceItemAdapter(item, holder.selectionListener)
                    holder.choicesView.adapter = adapter
                }
            }

            is ChoicesDialogViewHolder -> {
                if (item is QuestionnaireRow.ChoicesDialog) {
                    TextBinding.setText(holder.titleView, item.item.resolveName(holder.rootView.context))
                    // Shows the label of the currently selected choice, or the "unselected" string
                    // when the listener reports no selection.
                    holder.choiceButton.text =
                        holder.selectionListener.getSelectedChoice(item)?.resolveLabel(item.item.name, holder.rootView.context)
                            ?: holder.rootView.context.getString(R.string.questionnaire_unselected)
                    // The click listener reads the row from the button's tag, so the tag must be
                    // set for each bind before clicks can arrive.
                    holder.choiceButton.tag = item
                    holder.choiceButton.setOnClickListener(holder)
                }
            }

            is TextFieldViewHolder -> {
                if (item is QuestionnaireRow.TextField) {
                    TextBinding.setText(holder.titleView, item.item.resolveName(holder.rootView.context))
                    // The row is stored on both the field and the root view so the holder's text
                    // and key callbacks can find it. It is set before setText, so the text of this
                    // row is reported for this row, and the watcher is added once.
                    holder.valueField.tag = item
                    holder.rootView.tag = item
                    // The field is filled from the stored answer; a null answer clears any text
                    // left by a recycled row.
                    val answer = holder.fieldListener.getAnswerFor(item)
                    holder.valueField.setText(answer?.value)
                    holder.valueField.hint = item.item.resolvePlaceholder(holder.rootView.context)
                    // Removing before adding keeps the holder registered once, however many times
                    // it is rebound.
                    holder.valueField.removeTextChangedListener(holder)
                    holder.valueField.addTextChangedListener(holder)
                    // The holder also handles key events from the field, finding its row through
                    // the tags set above.
                    holder.valueField.setOnKeyListener(holder)
                }
            }

            is TextAreaViewHolder -> {
                if (item is QuestionnaireRow.Textarea) {
                    TextBinding.setText(holder.titleView, item.item.resolveName(holder.rootView.context))
                    // The row tag is set before setText, so the text of this row is reported for
                    // this row, and the watcher is added once.
                    holder.rootView.tag = item
                    holder.valueField.removeTextChangedListener(holder)
                    holder.valueField.addTextChangedListener(holder)
                    // Falls back to 300 characters when there is no metadata or no maxLength; the
                    // length filter drops input past this limit. It is set before setText, so a
                    // recycled holder's old limit does not cut this row's answer.
                    holder.maxLength = item.item.metadata?.maxLength?.toInt() ?: 300
                    // Replacing the whole filter array drops the previous row's limit.
                    holder.valueField.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(holder.maxLength))
                    val answer = holder.fieldListener.getAnswerFor(item)
                    holder.valueField.setText(answer?.value)
                    holder.valueField.hint = item.item.resolvePlaceholder(holder.rootView.context)
                    holder.rootView.tag = item
                    // A missing answer counts as empty text, so the counter starts at zero
                    // characters used out of maxLength.
                    val text = answer?.value ?: ""
                    holder.updateCounter(text, holder.maxLength)
                }
            }

            is FooterViewHolder -> {
                // The agreement line is built only when all five named strings exist; if any is
                // missing the message view is left as it was.
                val context = holder.rootView.context
                val agreement = context.getStringByName("questionnaire_agreement")
                if (agreement != null) {
                    val termsOfServiceUrl = context.getStringByName("terms_of_service_url")
                    if (termsOfServiceUrl != null) {
                        val termsOfServiceName = context.getStringByName("questionnaire_terms_of_service")
                        if (termsOfServiceName != null) {
                            val privacyPolicyUrl = context.getStringByName("privacy_policy_url")
                            if (privacyPolicyUrl != null) {
                                val privacyPolicyName = context.getStringByName("questionnaire_privacy_policy")
                                if (privacyPolicyName != null) {
                                    val termsLink = htmlLink(termsOfServiceUrl, termsOfServiceName)
                                    val privacyLink = htmlLink(privacyPolicyUrl, privacyPolicyName)
                                    // The agreement string is the format pattern: the terms link
                                    // fills its first placeholder and the privacy link its second.
                                    val label = String.format(agreement, termsLink, privacyLink)
                                    simpleHtmlable.setClickableSpanText(holder.messageView, label)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Colors and strings come from the app state in the parent's store; without a store both are
     * null and the layouts are bound with null values.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val store = AdapterContext.getStore(parent)
        val state = store?.state as AppState?
        val colors = state?.colors
        val strings = state?.strings

        // A view type code matching no enum entry falls back to NOTHING and yields an empty
        // spacer.
        when (ItemViewType.values().find { it.code == viewType } ?: ItemViewType.NOTHING) {
            ItemViewType.HEADER -> {
                val binding = parent.inflate<QuestionnaireHeaderBinding>(R.layout.questionnaire_header)
                binding.colors = colors
                // Applies the color binding at once, so the view is styled before its first bind
                // and layout.
                binding.executePendingBindings()
                return HeaderViewHolder(binding.root, listener)
            }

            ItemViewType.CHOICES_INLINE -> {
                val binding = parent.inflate<QuestionnaireChoicesInlineBinding>(R.layout.questionnaire_choices_inline)
                binding.colors = colors
                binding.executePendingBindings()
                return ChoicesInlineViewHolder(binding.root, choiceProvider)
            }

            ItemViewType.CHOICES_DIALOG -> {
                val binding = parent.inflate<QuestionnaireChoicesDialogBinding>(R.layout.questionnaire_choices_dialog)
                binding.colors = colors
                binding.executePendingBindings()
                return ChoicesDialogViewHolder(binding.root, listener)
            }

            ItemViewType.TEXT_FIELD -> {
                val binding = parent.inflate<QuestionnaireTextFieldBinding>(R.layout.questionnaire_text_field)
                binding.colors = colors
                binding.executePendingBindings()
                return TextFieldViewHolder(binding.root, listener)
            }

            ItemViewType.TEXTAREA -> {
                val binding = parent.inflate<QuestionnaireTextareaBinding>(R.layout.questionnaire_textarea)
                binding.colors = colors
                binding.executePendingBindings()
                return TextAreaViewHolder(binding.root, listener)
            }

            ItemViewType.FOOTER -> {
                val binding = parent.inflate<QuestionnaireFooterBinding>(R.layout.questionnaire_footer)
                binding.colors = colors
                // Only the footer layout also receives the strings.
                binding.strings = strings
                binding.executePendingBindings()
                return FooterViewHolder(binding.root, listener)
            }

            else -> {
                // A full-width view of zero height occupies a list position without showing
                // anything.
                val view = FrameLayout(parent.context)
                val emptyHeight = parent.context.dpToPx(0f).toInt()
                val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, emptyHeight)
                view.layoutParams = layoutParams
                return SpacerViewHolder(view)
            }
        }
    }
}

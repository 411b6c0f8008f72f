/*
 * Renders a questionnaire as a RecyclerView list of five row kinds: header, title, text field,
 * helper text and single-choice buttons, built from a list of QuestionnaireState entries.
 * getItemViewType maps each entry's subtype to an integer code, and onCreateViewHolder turns that
 * code back into an ItemType, inflates the matching data-bound layout and applies the current
 * AppState colors. onBindViewHolder then fills the holder from the entry at the same position.
 * Text-field and choice holders keep the bound QuestionnaireItem in itemView.tag, and their key,
 * focus, text and click callbacks read it back to report input to the shared
 * QuestionnaireInputListener.
 */
package app.questionnaire

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.action.AppState
import app.admission.AdapterContext
import app.festival.ContextKeyBuilder
import app.main.dpToPxForView
import app.main.getColorCompat
import app.main.getNamedImage
import app.main.resolveStageColor
import app.ui.BindingInflater
import app.ui.setIconImage
import app.ui.widgets.ClickableTextHandler
import databinding.HeaderBinding
import databinding.HelperTextBinding
import databinding.TextFieldBinding
import databinding.TitleBinding
import databinding.ChoicesBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.solbevia.fespli.model.QuestionnaireChoice
import com.solbevia.fespli.model.QuestionnaireItem
import fm.radiocrazy.R
import java.util.NoSuchElementException
import app.ui.TextBinding

public open class QuestionnaireAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Handed to every HeaderViewHolder, which uses it to set the notice as text with clickable
     * spans.
     */
    public val htmlRenderer: ClickableTextHandler

    /**
     * Rows in display order; the adapter position indexes straight into this list in getItemCount,
     * getItemViewType and onBindViewHolder, and the adapter never changes it.
     */
    public val items: List<QuestionnaireState>

    /**
     * Shared by every text-field and choices holder, which pass it the edited view or chosen
     * option together with the question it belongs to.
     */
    public val listener: QuestionnaireInputListener

    public constructor(
        items: List<QuestionnaireState>,
        listener: QuestionnaireInputListener,
        htmlRenderer: ClickableTextHandler,
    ) : super() {
        this.items = items
        this.listener = listener
        this.htmlRenderer = htmlRenderer
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var store = AdapterContext.getStore(parent)
        // Finds the ItemType whose code equals viewType, so codes here and in getItemViewType must
        // stay in step; for example, a Choices entry yields 4, which matches CHOICES and inflates
        // the choices layout.
        for (itemType: ItemType in ItemType.values()) {
            if (itemType.code == viewType) {
                when (itemType) {
                    ItemType.HEADER -> {
                        val binding = BindingInflater.inflate(
                            parent,
                            R.layout.questionnaire_medical_header
                        ) as HeaderBinding
                        // With no store the colors bind as null; a store whose state is not an
                        // AppState makes this cast throw.
                        binding.colors = (store?.state as AppState?)?.colors
                        // Applies the color binding now instead of on the next frame, so the row
                        // is already styled when it is first bound and laid out.
                        binding.executePendingBindings()
                        return QuestionnaireViewHolder.HeaderViewHolder(binding.root, htmlRenderer)
                    }
                    ItemType.TITLE -> {
                        val binding = BindingInflater.inflate(
                            parent,
                            R.layout.questionnaire_medical_title
                        ) as TitleBinding
                        binding.colors = (store?.state as AppState?)?.colors
                        binding.executePendingBindings()
                        return QuestionnaireViewHolder.TitleViewHolder(binding.root)
                    }
                    ItemType.TEXT_FIELD -> {
                        val binding = BindingInflater.inflate(
                            parent,
                            R.layout.questionnaire_medical_text_field
                        ) as TextFieldBinding
                        binding.colors = (store?.state as AppState?)?.colors
                        binding.executePendingBindings()
                        return QuestionnaireViewHolder.TextFieldViewHolder(binding.root, listener)
                    }
                    ItemType.HELPER_TEXT -> {
                        val binding = BindingInflater.inflate(
                            parent,
                            R.layout.questionnaire_medical_helper_text
                        ) as HelperTextBinding
                        binding.colors = (store?.state as AppState?)?.colors
                        binding.executePendingBindings()
                        return QuestionnaireViewHolder.HelperTextViewHolder(binding.root)
                    }
                    ItemType.CHOICES -> {
                        val binding = BindingInflater.inflate(
                            parent,
                            R.layout.questionnaire_medical_choices
                        ) as ChoicesBinding
                        binding.colors = (store?.state as AppState?)?.colors
                        binding.executePendingBindings()
                        return QuestionnaireViewHolder.ChoicesViewHolder(binding.root, listener)
                    }
                }
            }
        }
        // Reached only when viewType matches no ItemType code, i.e. any value outside 0 to 4.
        throw NoSuchElementException("Array contains no element matching the predicate.")
    }

    public override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Each branch checks both the holder kind and the entry kind; if they disagree, nothing is
     * bound and no error is raised.
     */
    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val questionnaireHolder = holder as QuestionnaireViewHolder
        val context = questionnaireHolder.getRootView().context
        val item = items[position]
        if (questionnaireHolder is QuestionnaireViewHolder.HeaderViewHolder) {
            if (item is QuestionnaireState.Header) {
                questionnaireHolder.simpleHtmlable.setClickableSpanText(questionnaireHolder.noticeText, item.notice)
                TextBinding.setText(questionnaireHolder.titleText, item.title)
            }
        } else if (questionnaireHolder is QuestionnaireViewHolder.TitleViewHolder) {
            if (item is QuestionnaireState.Title) {
                TextBinding.setText(questionnaireHolder.titleText, item.title)
            }
        } else if (questionnaireHolder is QuestionnaireViewHolder.TextFieldViewHolder) {
            if (item is QuestionnaireState.TextField) {
                val fieldContext = questionnaireHolder.itemView.context
                // The tag must be set before the listeners run, because every callback in
                // TextFieldViewHolder reads the question from it. A watcher left from a previous
                // bind is still attached during the next setText, so it reports that text against
                // this new item.
                questionnaireHolder.itemView.tag = item.item
                // A missing answer passes null, which leaves the field empty.
                questionnaireHolder.inputField.setText(item.answer?.value)
                questionnaireHolder.inputField.hint = item.item.resolvePlaceholder(fieldContext)
                questionnaireHolder.inputField.isEnabled = item.canEdit
                // Looks up a unit label by a key built from the item name; for a name "weight" the
                // key is "questionnaire_weight_unit", and an unresolved key shows an empty string.
                TextBinding.setText(questionnaireHolder.unitText, ContextKeyBuilder.appendAndResolve(
                    StringBuilder("questionnaire_"),
                    item.item.name,
                    "_unit",
                    fieldContext
                ) ?: "")
                // The holder itself serves as key, focus and text listener. The key and focus
                // setters replace any earlier listener, but text watchers accumulate, so the
                // holder is removed before it is added again to keep one registration per rebind.
                questionnaireHolder.inputField.setOnKeyListener(questionnaireHolder)
                questionnaireHolder.inputField.onFocusChangeListener = questionnaireHolder
                questionnaireHolder.inputField.removeTextChangedListener(questionnaireHolder)
                questionnaireHolder.inputField.addTextChangedListener(questionnaireHolder)
            }
        } else if (questionnaireHolder is QuestionnaireViewHolder.HelperTextViewHolder) {
            if (item is QuestionnaireState.HelperText) {
                TextBinding.setText(questionnaireHolder.helperText, item.text)
            }
        } else if (questionnaireHolder is QuestionnaireViewHolder.ChoicesViewHolder) {
            if (item is QuestionnaireState.Choices) {
                val choicesContext = questionnaireHolder.itemView.context
                questionnaireHolder.itemView.tag = item.item
                // Recycled holders still contain the buttons of their previous question, so all
                // children are cleared before rebuilding.
                questionnaireHolder.choicesContainer.removeAllViews()
                for (indexedObject: IndexedValue<QuestionnaireChoice> in item.item.choices.withIndex()) {
                    val index = indexedObject.index
                    val choice = indexedObject.value
                    // Spacers go only between buttons: three choices give button, spacer, button,
                    // spacer, button, five children in all.
                    if (index != 0) {
                        val children = View(choicesContext)
                        // The spacer is 60 dp wide and zero high.
                        children.layoutParams = LinearLayout.LayoutParams(questionnaireHolder.itemView.dpToPxForView(value = 60.0f).toInt(), 0)
                        questionnaireHolder.choicesContainer.addView(children)
                    }
                    val button = MaterialButton(choicesContext, null, R.attr.radioButton)
                    // The id is the choice's index and the tag is the choice itself; onClick reads
                    // the tag to know which option was picked.
                    button.id = index
                    button.tag = choice
                    button.text = choice.resolveLabel(item.item.name, choicesContext)
                    // Prefers the stage's "textColorSecondary" color and falls back to the app
                    // resource when the stage has none.
                    button.setTextColor(resolveStageColor(choicesContext, "textColorSecondary") ?: choicesContext.getColorCompat(R.color.textColorSecondary))
                    // The selected option is found by comparing values; with no answer the
                    // comparison is against null.
                    if (choice.value == item.answer?.value) {
                        button.setIconImage(questionnaireHolder.itemView.context.getNamedImage(name = "radio_on"))
                    } else {
                        button.setIconImage(questionnaireHolder.itemView.context.getNamedImage(name = "radio_off"))
                    }
                    // Clicking only reports to the listener; the radio images change only when the
                    // row is bound again with a new answer.
                    button.setOnClickListener(questionnaireHolder)
                    questionnaireHolder.choicesContainer.addView(button)
                }
            }
        }
    }

    /**
     * The codes must equal the ItemType codes used in onCreateViewHolder. Because the when is an
     * expression without an else branch, adding a QuestionnaireState subtype forces a new case
     * here.
     */
    public override fun getItemViewType(position: Int): Int {
        val item = items[position]
        val viewType = when (item) {
            is QuestionnaireState.Header -> 0
            is QuestionnaireState.Title -> 1
            is QuestionnaireState.TextField -> 2
            is QuestionnaireState.HelperText -> 3
            is QuestionnaireState.Choices -> 4
        }
        return viewType
    }

    public sealed class QuestionnaireViewHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * onBindViewHolder reads its Context through this view.
         */
        public open fun getRootView(): View {
            return itemView
        }

        public class HeaderViewHolder(
            itemView: View,
            public val simpleHtmlable: ClickableTextHandler,
        ) : QuestionnaireViewHolder(itemView) {
            public val noticeText: TextView = itemView.findViewById(R.id.questionnaire_medical_header_notice)

            public val titleText: TextView = itemView.findViewById(R.id.questionnaire_medical_header_title)
        }

        public class TitleViewHolder(
            itemView: View,
        ) : QuestionnaireViewHolder(itemView) {
            public val titleText: TextView = itemView.findViewById(R.id.questionnaire_medical_title_text)
        }

        public class TextFieldViewHolder(
            itemView: View,
            public val listener: QuestionnaireInputListener,
        ) : QuestionnaireViewHolder(itemView), View.OnKeyListener, TextWatcher, View.OnFocusChangeListener {
            public val inputField: TextInputEditText = itemView.findViewById(R.id.questionnaire_medical_textfield_input)

            public val unitText: TextView = itemView.findViewById(R.id.questionnaire_medical_textfield_unit)

            /**
             * Acts only on Enter (KEYCODE_ENTER, 66) at key-up (ACTION_UP, 1), so each press
             * reaches the listener once. The key is consumed only if the listener returns true;
             * otherwise default handling continues.
             */
            public override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == 66 && event?.action == 1) {
                    if (v is EditText) {
                        var target = itemView.tag
                        if (target is QuestionnaireItem) {
                            return listener.onTextEditorAction(editor = v, item = target)
                        }
                        return false
                    }
                }
                return false
            }

            /**
             * Runs on every change, including setText during binding, and passes the holder's own
             * inputField to onTextFocusChanged.
             */
            public override fun afterTextChanged(s: Editable?) {
                val item = itemView.tag
                if (item is QuestionnaireItem) {
                    listener.onTextFocusChanged(editor = inputField, item = item)
                } else {
                    return
                }
            }

            public override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {

            }

            /**
             * Fires only when the field loses focus, and then passes inputField, not v, to
             * onTextInput.
             */
            public override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus) {
                    if (v is EditText) {
                        var target = itemView.tag
                        if (target is QuestionnaireItem) {
                            listener.onTextInput(editor = inputField, item = target)
                        }
                    }
                }
            }

            public override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {

            }
        }

        public class HelperTextViewHolder(
            private val rootView: View,
        ) : QuestionnaireViewHolder(rootView) {
            public val helperText: TextView = rootView.findViewById(R.id.questionnaire_medical_helper_text)

            /**
             * Returns the same view that was passed to the base class as itemView.
             */
            public override fun getRootView(): View {
                return rootView
            }
        }

        public class ChoicesViewHolder(
            itemView: View,
            public val listener: QuestionnaireInputListener,
        ) : QuestionnaireViewHolder(itemView), View.OnClickListener {
            public val choicesContainer: LinearLayout = itemView.findViewById(R.id.questionnaire_medical_chocies_container)

            /**
             * Needs both tags: the question on itemView and the choice on the clicked button; if
             * either is missing, the click is ignored.
             */
            public override fun onClick(v: View?) {
                var target = itemView.tag
                if (target is QuestionnaireItem) {
                    var choice = v?.tag
                    if (choice is QuestionnaireChoice) {
                        listener.onChoiceSelected(choice = choice, item = target)
                    }
                }
            }
        }
    }

    /**
     * Codes link view types to layouts; each must match the value getItemViewType returns for the
     * same row kind.
     */
    public enum class ItemType(
        public val code: Int,
    ) {
        HEADER(0),

        TITLE(1),

        TEXT_FIELD(2),

        HELPER_TEXT(3),

        CHOICES(4);

        public companion object {

        }
    }
}

/*
 * Shows a questionnaire as a scrolling list of rows and records the user's answers. onAttach turns
 * the Bundle written by withArguments into a header, one row per supported item and, in MODAL
 * mode, a footer. onViewCreated hands those rows to QuestionnaireAdapter, with this fragment as
 * its listeners. Each answer is read from and written to either a copy of the store's user or the
 * QuestionnaireResult, depending on the item's answer type. saveAnswers sends both out: through
 * submitAndClose, or when the view is destroyed in FROM_SETTINGS mode.
 */
package app.questionnaire2

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bindings.FragmentQuestionnaireSurveyBinding
import com.google.android.material.textfield.TextInputEditText
import com.solbevia.fespli.model.Questionnaire
import com.solbevia.fespli.model.QuestionnaireAnswer
import com.solbevia.fespli.model.QuestionnaireChoice
import com.solbevia.fespli.model.QuestionnaireItem
import com.solbevia.fespli.model.QuestionnaireItemAnswerType
import com.solbevia.fespli.model.QuestionnaireItemInputType as QInputType
import com.solbevia.fespli.model.QuestionnaireResult
import com.solbevia.fespli.model.User
import app.action.Action
import app.festival.QuestionnaireRow
import app.main.Labeled
import app.main.hideKeyboard
import app.parcel.AppHelpers
import state.store.Subscription
import app.ui.widgets.ClickableTextHandler
import app.ui.widgets.LinkHandler
import app.ui.widgets.UrlLinkMovementMethod
import fm.radiocrazy.R
import java.util.Locale

class QuestionnaireSurveyFragment :
    Fragment(),
    Labeled,
    ClickableTextHandler,
    UrlLinkMovementMethod.UrlClickListener,
    QuestionnaireFieldListener,
    ChoiceSelectionListener,
    QuestionnaireDialogListener,
    TitledScreen {

    /**
     * Created in onViewCreated, then released and cleared in onDestroyView.
     */
    override var linkHandler: LinkHandler? = null
    lateinit var recyclerView: RecyclerView
    private var subscription: Subscription? = null

    /**
     * Stays Questionnaire.EMPTY unless onAttach finds a "questionnaire" argument.
     */
    var questionnaire: Questionnaire = Questionnaire.EMPTY
    /**
     * refreshItem treats positions in this list as adapter positions, so its order must match what
     * the adapter shows.
     */
    var viewItems: ArrayList<QuestionnaireRow> = arrayListOf()
    /**
     * Null when no "result" argument was given; QUESTIONNAIRE_ANSWER items then read nothing,
     * their writes are dropped, and saveAnswers stops after the user.
     */
    var result: QuestionnaireResult? = null
    /**
     * Copy of the store's user taken in onViewCreated; choices are applied here and leave only
     * through ModifyUser in saveAnswers.
     */
    private var user: User? = null
    /**
     * Kept as MODAL when the "mode" argument is missing or names no Mode constant.
     */
    var mode: Mode = Mode.MODAL
    private var scrollListener: RecyclerView.OnScrollListener? = null

    enum class Mode { MODAL, FROM_SETTINGS }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val args = arguments
        // Matches the enum name written by withArguments; an unknown name leaves the current mode
        // unchanged.
        args?.getString("mode")?.let { name ->
            Mode.values().find { it.name == name }?.let { mode = it }
        }
        args?.getParcelable<Questionnaire>("questionnaire")?.let { survey ->
            questionnaire = survey
            // Example: three items, one of them DATE_PICKER, in MODAL mode gives header, two item
            // rows and footer, four rows in all.
            viewItems = arrayListOf<QuestionnaireRow>(
                QuestionnaireRow.Header("header", survey.description)
            ).apply {
                addAll(
                    survey.items.mapNotNull { item ->
                        when (item.inputType) {
                            QInputType.SELECT_INLINE -> QuestionnaireRow.ChoicesInline(item, item.choices)
                            // Dialog-based inputs get their choices grouped by section, while
                            // inline rows take the flat list.
                            QInputType.SELECT_DIALOG, QInputType.AREA_PICKER ->
                                QuestionnaireRow.ChoicesDialog(item, item.groupChoicesBySection())
                            QInputType.TEXT_FIELD -> QuestionnaireRow.TextField(item)
                            QInputType.TEXTAREA -> QuestionnaireRow.Textarea(item)
                            // Date picker items get no row, because mapNotNull drops the null.
                            QInputType.DATE_PICKER -> null
                        }
                    }
                )
                // Mode is parsed above, so this check sees the passed value; FROM_SETTINGS lists
                // end without a footer.
                if (mode == Mode.MODAL) {
                    add(QuestionnaireRow.Footer("footer"))
                }
            }
        }
        // Read even when there is no questionnaire argument.
        result = args?.getParcelable("result")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: FragmentQuestionnaireSurveyBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_questionnaire_survey, container, false)
        // Colors are null when no activity host is found.
        binding.colors = AppHelpers.getActivityHost(this)?.state?.colors
        val root = binding.root
        recyclerView = root.findViewById(R.id.questionnaire_recycler_view)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The earlier subscription is released first so repeated view creation does not stack
        // them; the callback ignores every update.
        subscription?.unsubscribe()
        subscription = AppHelpers.getActivityHost(this)?.subscribe { _, _ -> }

        // Without a context this returns before the adapter and user are set, so the list stays
        // empty and user stays null.
        val context = context ?: return
        linkHandler = LinkHandler(context, this)

        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = QuestionnaireAdapter(
            viewItems,
            this,
            this,
            this
        )

        user = (AppHelpers.getActivityHost(this)?.state)?.user?.copy()
    }

    override fun onStart() {
        super.onStart()
        // Removes any leftover listener so at most one is attached while started.
        scrollListener?.let(recyclerView::removeOnScrollListener)
        val listener = KeyboardDismissScrollListener()
        recyclerView.addOnScrollListener(listener)
        scrollListener = listener
    }

    override fun onStop() {
        super.onStop()
        scrollListener?.let(recyclerView::removeOnScrollListener)
        scrollListener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Settings mode has no footer to submit from, so answers are saved as the view goes away.
        if (mode == Mode.FROM_SETTINGS) {
            saveAnswers()
        }

        subscription?.unsubscribe()
        subscription = null

        linkHandler?.release()
        linkHandler = null
    }

    /**
     * Title and label read the same preference and fall back to an empty string.
     */
    override val title: String
        get() = AppHelpers.getPreference(this, "settings_questionnaire") ?: ""

    override val label: String
        get() = AppHelpers.getPreference(this, "settings_questionnaire") ?: ""

    /**
     * Link and span clicks both go through onUrlClick.
     */
    fun onLinkClicked(view: TextView, url: String) {
        onUrlClick(view, Uri.parse(url))
    }

    fun onSpanClicked(view: TextView, url: String) {
        onUrlClick(view, Uri.parse(url))
    }

    override fun onUrlClick(widget: TextView, uri: Uri) {
        AppHelpers.openUrlIfAttached(this, uri)
    }

    override fun onTextFieldDone(textField: TextInputEditText, row: QuestionnaireRow): Boolean {
        textField.clearFocus()
        textField.hideKeyboard()
        return true
    }

    override fun onDialogDismissed() {
    }

    /**
     * After the write, only this row is rebound so its selection state is redrawn.
     */
    override fun onSectionChoiceClicked(viewItem: QuestionnaireRow.ChoicesInline, choice: QuestionnaireChoice) {
        applyChoice(viewItem.item, choice)
        refreshItem(viewItem)
    }

    override fun showChoiceDialog(item: QuestionnaireRow.ChoicesDialog) {
        val context = context ?: return
        val fragmentManager = fragmentManager ?: return
        QuestionnaireChoiceDialog().apply {
            arguments = Bundle().apply {
                putParcelable("item", item)
            }
            setTargetFragment(this@QuestionnaireSurveyFragment, 0)
        }.show(fragmentManager, null)
    }

    override fun getSelectedChoice(row: QuestionnaireRow): QuestionnaireChoice? {
        return when (row) {
            is QuestionnaireRow.ChoicesInline -> getChoice(row.item)
            else -> getChoice((row as QuestionnaireRow.ChoicesDialog).item)
        }
    }

    override fun onChoiceConfirmed(item: QuestionnaireRow.ChoicesDialog, choice: QuestionnaireChoice) {
        applyChoice(item.item, choice)
        refreshItem(item)
    }

    override fun isChoiceSelectedFor(viewItem: QuestionnaireRow, choice: QuestionnaireChoice): Boolean {
        return when (viewItem) {
            is QuestionnaireRow.ChoicesDialog -> isChoiceSelected(viewItem.item, choice)
            is QuestionnaireRow.ChoicesInline -> isChoiceSelected(viewItem.item, choice)
            else -> false
        }
    }

    /**
     * Builds the current choice from wherever the item's answer type stores it; USER items support
     * only gender, age and area, and any other name yields null.
     */
    fun getChoice(item: QuestionnaireItem): QuestionnaireChoice? {
        return when (item.answerType) {
            QuestionnaireItemAnswerType.USER -> when (item.name) {
                "gender" -> user?.gender?.let { QuestionnaireChoice(it) }
                "age" -> user?.age?.let { QuestionnaireChoice(it) }
                "area" -> user?.area?.let { QuestionnaireChoice(it) }
                else -> null
            }
            // Only the first property with this name becomes the choice.
            QuestionnaireItemAnswerType.USER_PROPERTY -> user?.getPropertiesNamed(item.name)?.map {
                QuestionnaireChoice(it.value, it.group)
            }?.firstOrNull()
            QuestionnaireItemAnswerType.QUESTIONNAIRE_ANSWER -> result?.getAnswer(item.name)?.let {
                QuestionnaireChoice(it.value, it.label, null)
            }
        }
    }

    /**
     * Mirror of getChoice; USER names other than the three are ignored, and a null user or result
     * makes the write a no-op.
     */
    fun applyChoice(item: QuestionnaireItem, choice: QuestionnaireChoice) {
        when (item.answerType) {
            QuestionnaireItemAnswerType.USER -> when (item.name) {
                "gender" -> user?.gender = choice.value
                "age" -> user?.age = choice.value
                "area" -> user?.area = choice.value
            }
            QuestionnaireItemAnswerType.USER_PROPERTY -> user?.setProperty(item.name, choice.value, choice.label)
            QuestionnaireItemAnswerType.QUESTIONNAIRE_ANSWER -> result?.setChoice(item.name, choice.value, choice.label)
        }
    }

    private fun refreshItem(row: QuestionnaireRow) {
        // indexOf compares by equals and returns -1 when the row is absent, in which case nothing
        // is refreshed.
        val index = viewItems.indexOf(row)
        if (index >= 0) recyclerView.adapter?.notifyItemChanged(index)
    }

    fun isChoiceSelected(item: QuestionnaireItem, choice: QuestionnaireChoice): Boolean {
        // Once detached, every choice reports as unselected.
        if (context == null) return false
        return when (item.answerType) {
            QuestionnaireItemAnswerType.USER -> when (item.name) {
                "gender" -> user?.gender == choice.value
                "age" -> user?.age == choice.value
                "area" -> user?.area == choice.value
                else -> false
            }
            QuestionnaireItemAnswerType.USER_PROPERTY -> user?.hasProperty(item.name, choice.value) ?: false
            QuestionnaireItemAnswerType.QUESTIONNAIRE_ANSWER -> result?.isSelected(item.name, choice.value) ?: false
        }
    }

    /**
     * Only result-backed items carry a QuestionnaireAnswer; user-backed items return null.
     */
    fun getAnswer(item: QuestionnaireItem): QuestionnaireAnswer? {
        return when (item.answerType) {
            QuestionnaireItemAnswerType.QUESTIONNAIRE_ANSWER -> result?.getAnswer(item.name)
            else -> null
        }
    }

    override fun getAnswerFor(viewItem: QuestionnaireRow): QuestionnaireAnswer? {
        return when (viewItem) {
            is QuestionnaireRow.ChoicesInline -> getAnswer(viewItem.item)
            is QuestionnaireRow.ChoicesDialog -> getAnswer(viewItem.item)
            is QuestionnaireRow.TextField -> getAnswer(viewItem.item)
            is QuestionnaireRow.Textarea -> getAnswer(viewItem.item)
            else -> null
        }
    }

    override fun setTextAnswer(viewItem: QuestionnaireRow, text: String?) {
        // Rows without an item, such as header and footer, are ignored.
        val item = viewItem.item ?: return
        when (item.answerType) {
            // Text is stored only for QUESTIONNAIRE_ANSWER items; other answer types drop it, and
            // null text is passed through as is.
            QuestionnaireItemAnswerType.QUESTIONNAIRE_ANSWER -> {
                result?.setText(item.name, text, null)
            }
            else -> {
            }
        }
    }

    override fun submitAndClose() {
        // Saves before closing, since closing dismisses the parent screen.
        saveAnswers()
        closeSettings()
    }

    /**
     * Does not call saveAnswers itself; in FROM_SETTINGS mode answers are still saved when the
     * view is destroyed.
     */
    override fun onDoneClicked() {
        (AppHelpers.getActivityHost(this)?.state)?.sharedPreferences
            ?.let { prefs -> AppHelpers.setQuestionnaireDisplayed(prefs, questionnaire.id, true) }
        closeSettings()
    }

    // Marks the questionnaire as displayed and dismisses the hosting dialog.
    private fun closeSettings() {
        (AppHelpers.getActivityHost(this)?.state)?.sharedPreferences
            ?.let { prefs -> AppHelpers.setQuestionnaireDisplayed(prefs, questionnaire.id, true) }
        (parentFragment as? QuestionnaireParentScreen)?.dismiss()
    }

    private fun saveAnswers() {
        user?.let {
            // Country comes from the default locale, e.g. en_US gives "US".
            it.country = Locale.getDefault().country
            AppHelpers.getActivityHost(this)?.dispatch(Action.ModifyUser(it))
        }
        // With no result, the user is still dispatched but onSubmit and Action.Clear are skipped.
        val result = result ?: return
        (parentFragment as? QuestionnaireParentScreen)?.resultListener?.onSubmit(result)
        AppHelpers.getActivityHost(this)?.dispatch(Action.Clear)
    }

    /**
     * Call on a new instance before it is shown; mode is stored by name for onAttach to parse, and
     * returning this allows chaining.
     */
    fun withArguments(mode: Mode, questionnaire: Questionnaire, result: QuestionnaireResult?): QuestionnaireSurveyFragment {
        arguments = Bundle().apply {
            putString("mode", mode.name)
            putParcelable("questionnaire", questionnaire)
            putParcelable("result", result)
        }
        return this
    }

    /**
     * Hides the soft keyboard as soon as the user starts dragging the list.
     */
    class KeyboardDismissScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
            // Only the DRAGGING state acts; settling and idle states are ignored.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                    ?.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        }
    }
}

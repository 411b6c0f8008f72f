/*
 * Shows a questionnaire as a RecyclerView of rows (a header, a numbered title for each item, text
 * fields, helper texts and choice lists), stores the answers given in those rows, and sends them
 * after the user confirms. onAttach reads the questionnaire and result from the arguments, and
 * onViewCreated builds the rows with rebuildItems and hands the listItems object to the adapter.
 * The input callbacks write into result or into a User copy. Then refreshItem refills the same
 * list in place and notifies the matching rows, and updateSendButton resets the action button. The
 * action button opens a confirm dialog; a confirmation pops this screen and passes result to the
 * parent fragment.
 */
package app.questionnaire

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FragmentQuestionnaireMedicalBinding
import app.admission.AdmissionFragment
import app.main.Labeled
import app.main.getStringByName
import app.main.hideKeyboard
import app.parcel.AppHelpers
import app.questionnaire2.QuestionnaireParentScreen
import app.questionnaire2.TitledScreen
import tracking.ScreenTracker
import app.ui.DialogPresenter
import app.ui.applyPrimaryStyle
import app.ui.applyPrimaryTextStyle
import app.ui.applySecondaryStyle
import app.ui.widgets.ClickableTextHandler
import app.ui.widgets.LinkHandler
import com.google.android.material.button.MaterialButton
import com.solbevia.fespli.model.Questionnaire
import com.solbevia.fespli.model.QuestionnaireChoice
import com.solbevia.fespli.model.QuestionnaireItem
import com.solbevia.fespli.model.QuestionnaireResult
import com.solbevia.fespli.model.User
import app.action.ViewEvent as AppEvent
import com.solbevia.fespli.model.QuestionnaireItemAnswerType as QuestionnaireAnswerType
import com.solbevia.fespli.model.QuestionnaireItemInputType as QuestionnaireInputType
import io.reactivex.rxjava3.disposables.Disposable
import app.action.AppState
import fm.radiocrazy.R
import state.store.Subscription

typealias QuestionnaireDetailFragment = QuestionnaireFragment

class QuestionnaireFragment : Fragment(), TitledScreen, QuestionnaireInputListener, Labeled,
    ClickableTextHandler, View.OnClickListener, DialogPresenter {

    companion object

    /**
     * Rows in display order. The adapter receives this object, so adapter positions index it;
     * rebuildItems clears and refills it rather than replacing it.
     */
    private val listItems = ArrayList<QuestionnaireState>()

    // View
    private lateinit var recyclerView: RecyclerView
    /**
     * Set in onCreateView; updateSendButton alone decides its text, style and enabled state.
     */
    lateinit var actionButton: MaterialButton

    // Data
    private lateinit var questionnaire: Questionnaire
    /**
     * Filled in onViewCreated from the host state; choice callbacks with USER or USER_PROPERTY
     * answer types write into it.
     */
    private var user: User? = null
    /**
     * From the "result" argument. While it is null no answer is stored, the send button stays
     * disabled and a confirmation hands nothing to the parent.
     */
    var result: QuestionnaireResult? = null

    // Lifecycle
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Subscription to the confirm dialog, disposed through ScreenTracker in onDestroyView.
     */
    private var pendingRequest: Disposable? = null
    private var subscription: Subscription? = null
    override var linkHandler: LinkHandler? = null
    override var currentDialog: AlertDialog? = null

    /**
     * Both names read the same preference key and fall back to an empty string when it is missing.
     */
    override val analyticsName: String get() = AppHelpers.getPreference(this, "questionnaire_medical") ?: ""
    override val label: String get() = AppHelpers.getPreference(this, "questionnaire_medical") ?: ""

    /**
     * Keeps questionnaire set when no "questionnaire" argument exists; onAttach replaces it only
     * when one is present.
     */
    init { questionnaire = Questionnaire.DEFAULT
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View {
        val binding = DataBindingUtil.inflate<FragmentQuestionnaireMedicalBinding>(
            inflater, R.layout.fragment_questionnaire_medical, container, false
        )
        binding.colors = AppHelpers.getActivityHost(this)?.state?.colors
        val view = binding.root
        recyclerView = view.findViewById(R.id.questionnaire_medical_recycler_view)
        actionButton = view.findViewById(R.id.questionnaire_medical_action_button)
        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before the view is created, so rebuildItems already sees these argument
        // values.
        arguments?.getParcelable<Questionnaire>("questionnaire")?.let { questionnaire = it }
        result = arguments?.getParcelable<QuestionnaireResult>("result")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Drops any earlier subscription so a recreated view never leaves two subscriptions
        // active.
        subscription?.unsubscribe()
        subscription = AppHelpers.getActivityHost(this)?.subscribe(::render)
        // The rows are filled before the adapter is attached. The send-button update inside this
        // call works because onCreateView has already set actionButton.
        rebuildItems()
        if (context == null) return
        linkHandler = LinkHandler(requireContext(), this)
        val manager = LinearLayoutManager(view.context)
        recyclerView.layoutManager = manager
        recyclerView.adapter = QuestionnaireAdapter(listItems, this, this)
        actionButton.setOnClickListener(this)
        user = AppHelpers.getActivityHost(this)?.state?.user?.copy()
    }

    // This screen does not react to store updates
    private fun render(event: AppEvent, state: AppState) {}

    override fun onStart() {
        super.onStart()
        // Only one scroll listener is registered at a time; onStop removes it again.
        scrollListener?.let { s -> recyclerView.removeOnScrollListener(s) }
        val k = KeyboardHidingScrollListener()
        recyclerView.addOnScrollListener(k)
        scrollListener = k
    }

    override fun onStop() {
        super.onStop()
        scrollListener?.let { s -> recyclerView.removeOnScrollListener(s) }
        scrollListener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        subscription?.unsubscribe()
        subscription = null
        pendingRequest?.let { p -> ScreenTracker.dispose(p) }
        pendingRequest = null
        linkHandler?.release()
        linkHandler = null
    }

    private fun rebuildItems() {
        val context = requireContext()
        listItems.clear()
        // The notice string name is built from the questionnaire key; for example, a key value of
        // "medical" gives "questionnaire_medical_notice".
        listItems.add(QuestionnaireState.Header(questionnaire.title, context.getStringByName("questionnaire_${questionnaire.key.value()}_notice")))
        // Every item gets a numbered title, including input types that get no input row, so titles
        // run 1..n over all items.
        var index = 0
        for (item in questionnaire.items) {
            index += 1
            listItems.add(QuestionnaireState.Title("${index}. ${item.resolveName(context)}"))
            val answer = result?.getAnswer(item.name)
            when (item.inputType) {
                QuestionnaireInputType.TEXT_FIELD, QuestionnaireInputType.TEXTAREA -> {
                    listItems.add(
                        QuestionnaireState.TextField(
                            item = item,
                            answer = answer,
                            canEdit = questionnaire.editable ?: true
                        )
                    )
                    // A helper row is added only when a non-empty string exists under this name;
                    // for example, an item named "height" looks up
                    // "questionnaire_height_helper_text".
                    val helperTextKey = "questionnaire_${item.name}_helper_text"
                    val helperText = context.getStringByName(helperTextKey).orEmpty()
                    if (helperText.isNotEmpty()) {
                        listItems.add(QuestionnaireState.HelperText(helperText))
                    }
                }
                QuestionnaireInputType.SELECT_INLINE, QuestionnaireInputType.SELECT_DIALOG -> {
                    listItems.add(QuestionnaireState.Choices(item, answer))
                }
                else -> {}
            }
        }
        updateSendButton()
    }

    override fun onClick(v: View?) {
        for (it in listItems) { if (it is QuestionnaireState.TextField) { continue } }
        when (v?.id) {
            R.id.questionnaire_medical_action_button -> {
                val context = requireContext()
                val title = context.getStringByName("questionnaire_medical_confirm_title")
                val message = context.getStringByName("questionnaire_medical_confirm_message")
                val ok = context.getStringByName("questionnaire_medical_confirm_ok") ?: "OK"
                val cancel = context.getStringByName("questionnaire_medical_confirm_cancel") ?: "Cancel"
                // Errors from the dialog stream go to an empty handler, so a failure leaves the
                // screen as it is.
                pendingRequest = showConfirm(context, title, message, ok, cancel)
                    .subscribe({ confirmed ->
                        // An AdmissionFragment parent gets the sent result; under the questionnaire host it is
                        // saved and sent, and the host closes. False does nothing.
                        if (confirmed) {
                            // The parent is read before popping so the reference is held whenever
                            // the pop takes effect.
                            val parent = parentFragment
                            parentFragmentManager.popBackStack()
                            result?.let { (parent as? AdmissionFragment)?.onQuestionnaireSubmitted(it) }
                            result?.let { r -> (parent as? QuestionnaireParentScreen)?.run { holder?.submit(r); goNext() } }
                        }
                    }, {})
            }
        }
    }

    /**
     * Rebuilds every row, then notifies each row whose item id matches. With a text item A
     * followed by a choice item B, the rows are Header 0, Title 1, TextField 2, Title 3, Choices
     * 4, so refreshing B notifies position 4. A helper row after A would shift it to 5.
     */
    private fun refreshItem(item: QuestionnaireItem) {
        rebuildItems()
        var idx = 0
        for (i in listItems) {
            val matched = when (i) {
                is QuestionnaireState.TextField -> i.item
                is QuestionnaireState.Choices -> i.item
                else -> null
            }
            if (matched?.id == item.id) {
                // RecyclerView rejects change notifications while it computes a layout, so in that
                // case the notification is posted to run afterwards.
                if (recyclerView.isComputingLayout) {
                    // A val copy is needed because a lambda capturing the var idx would read its
                    // later value.
                    val position = idx
                    recyclerView.post { recyclerView.adapter?.notifyItemChanged(position) }
                } else {
                    recyclerView.adapter?.notifyItemChanged(idx)
                }
            }
            idx += 1
        }
    }

    /**
     * Picks one of three states. If the draft store holds a non-empty answer under the result key
     * and the questionnaire is not editable, the button shows "sent" and is disabled. If every
     * item has a non-empty answer, it shows "send" and is enabled. Otherwise it shows "send" and
     * is disabled.
     */
    private fun updateSendButton() {
        // Returns without changes when the fragment is detached.
        val context = context ?: return
        val editable = questionnaire.editable ?: true
        val key = result?.key()
        val isSent = key != null && AppHelpers.getActivityHost(this)?.state
            ?.stores
            ?.draftStore
            ?.find(key)
            ?.answers
            ?.any { it.value.isNotEmpty() } == true
        if (isSent && !editable) {
            with(actionButton) {
                text = context.getStringByName("sent_button")
                applyPrimaryStyle()
                isEnabled = false
            }
        } else {
            // all() on an empty item list is true, so with a non-null result a questionnaire
            // without items can be sent.
            val hasAllAnswers = result?.let { result ->
                questionnaire.items.all { item ->
                    result.getAnswer(item.name)?.value?.isNotEmpty() == true
                }
            } == true
            if (hasAllAnswers) {
                with (actionButton) {
                    text = context.getStringByName("send_button")
                    applyPrimaryTextStyle()
                    isEnabled = true
                }
            } else {
                with(actionButton) {
                    text = context.getStringByName("send_button")
                    applySecondaryStyle()
                    isEnabled = false
                }
            }
        }
    }

    /**
     * A "number" value must parse as a Double and an "email" value must contain "@"; other types
     * are accepted as they are. An invalid value shows an error built from
     * "value_not_acceptable_as_<type>" and is not stored, but the button state is still updated.
     */
    override fun onTextInput(editText: EditText, item: QuestionnaireItem) {
        val str = editText.text.toString()
        val invalid = when (item.metadata?.type) {
            "number" -> str.toDoubleOrNull() == null
            "email" -> !str.contains("@")
            else -> false
        }
        if (invalid) {
            val reason = item.metadata?.type?.let { type ->
                requireContext().getStringByName("value_not_acceptable_as_$type")
            }
            showError(requireContext(), "", Error(reason))
        } else {
            // A number at or above the item's minimum is marked "ng". For example, with a minimum
            // of 38, "38.5" gives "ng" and "36.9" gives "ok"; without a minimum the result is
            // "ok".
            val isNgValue = item.metadata?.type == "number" && (str.toDoubleOrNull() == null || (item.metadata?.minimum
                    ?.let { str.toDouble() >= it } ?: false))
            val answerResult = if (isNgValue) "ng" else "ok"
            result?.setAnswer(item.name, str, answerResult)
            refreshItem(item)
        }
        updateSendButton()
    }

    override fun onTextFocusChanged(editText: EditText, item: QuestionnaireItem) {}

    // An image of the notice has loaded: the rows are drawn again to show it.
    override fun refresh() {
        recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * Returning true consumes the editor action after the keyboard is hidden.
     */
    override fun onTextEditorAction(editText: EditText, item: QuestionnaireItem): Boolean {
        hideKeyboard(editText)
        return true
    }

    override fun onChoiceSelected(choice: QuestionnaireChoice, item: QuestionnaireItem) {
        // Choices are ignored only when editable is explicitly false.
        if (questionnaire.editable == false) { return }
        val currentUser = user
        // USER answers set gender, age or area on the user copy; USER_PROPERTY stores both the
        // value and the label; QUESTIONNAIRE_ANSWER stores the choice in result. Other answer
        // types change nothing, but the row is still refreshed.
        when (item.answerType) {
            QuestionnaireAnswerType.USER -> {
                when (item.name) {
                    "gender" -> currentUser?.gender = choice.value
                    "age" -> currentUser?.age = choice.value
                    "area" -> currentUser?.area = choice.value
                }
            }
            QuestionnaireAnswerType.USER_PROPERTY -> {
                currentUser?.setProperty(item.name, choice.value, choice.label)
            }
            QuestionnaireAnswerType.QUESTIONNAIRE_ANSWER -> {
                result?.setAnswer(item.name, choice.value, choice.label)
            }
            else -> {}
        }
        refreshItem(item)
        updateSendButton()
    }

    override fun onUrlClick(widget: TextView, uri: Uri) {
        AppHelpers.openUrlIfAttached(this, uri)
    }

    /**
     * Hides the soft keyboard of the list's window when the scroll state changes to 1; scroll
     * offsets are ignored.
     */
    private class KeyboardHidingScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == 1) {
                val imm = recyclerView.context.getSystemService("input_method") as? InputMethodManager
                imm?.hideSoftInputFromWindow(recyclerView.windowToken, 0)
            }
        }
    }
}

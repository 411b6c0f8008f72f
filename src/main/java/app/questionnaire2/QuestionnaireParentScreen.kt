package app.questionnaire2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.action.Action
import app.festival.QuestionnaireResultKey
import app.parcel.activityHost
import bindings.FragmentQuestionnaireBinding
import com.solbevia.fespli.model.Questionnaire
import com.solbevia.fespli.model.QuestionnaireResult
import com.solbevia.fespli.model.QuestionnaireType
import fm.radiocrazy.R
import questionnaire2.QuestionnairePersonalInfoFragment
import java.util.Date

/**
 * Full-screen dialog of one questionnaire (argument "questionnaire_id"): the survey, or personal
 * info followed by the agreement page, with the page's title and progress in the bar. Sent
 * results are kept as drafts, which QuestionnaireSubmitter sends to the backend.
 */
class QuestionnaireParentScreen : DialogFragment() {

    /** What the pages share: the questionnaire, and sending a result. */
    class Holder(val questionnaire: Questionnaire?, private val screen: QuestionnaireParentScreen) {
        fun submit(result: QuestionnaireResult) {
            screen.resultListener?.onSubmit(result)
            screen.activityHost?.dispatch(Action.Clear) // as the survey does: the saved draft is sent now
        }
    }

    fun interface ResultListener {
        fun onSubmit(result: QuestionnaireResult)
    }

    var holder: Holder? = null

    var resultListener: ResultListener? = ResultListener { result ->
        result.completed = true
        result.answeredAt = Date()
        activityHost?.state?.stores?.draftStore?.saveResult(result)
    }

    private lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentQuestionnaireBinding>(inflater, R.layout.fragment_questionnaire, container, false)
        binding.colors = activityHost?.state?.colors
        toolbar = binding.root.findViewById(R.id.questionnaire_toolbar)
        toolbar.setNavigationIcon(R.drawable.close)
        toolbar.setNavigationOnClickListener { dismiss() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val id = arguments?.getInt("questionnaire_id")
        val state = activityHost?.state
        val questionnaire = state?.questionnaires?.find { it.id == id }
        holder = Holder(questionnaire, this)
        childFragmentManager.addOnBackStackChangedListener { updateTitle() }
        if (questionnaire == null || savedInstanceState != null) return
        val result = state?.stores?.draftStore?.findOrCreate(QuestionnaireResultKey(questionnaire.id, null, null)) ?: return
        val first: Fragment = when (questionnaire.type) {
            QuestionnaireType.PERSONAL_INFO -> QuestionnairePersonalInfoFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("result", result)
                    putParcelableArrayList("sections", ArrayList(questionnaire.sections.filter { it.name != "agreement" })) // the agreement is page 2
                }
            }
            QuestionnaireType.MEDICAL -> app.questionnaire.QuestionnaireFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("questionnaire", questionnaire)
                    putParcelable("result", result)
                }
            }
            else -> QuestionnaireSurveyFragment().withArguments(QuestionnaireSurveyFragment.Mode.MODAL, questionnaire, result)
        }
        childFragmentManager.beginTransaction().replace(R.id.questionnaire_container, first, "page").commitNow()
        updateTitle()
    }

    /** Shows the next page; back returns to the one before. */
    fun showFragment(fragment: Fragment, tag: String) {
        childFragmentManager.beginTransaction()
            .replace(R.id.questionnaire_container, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    /** After the last page the questionnaire is done. */
    fun goNext() {
        dismiss()
    }

    private fun updateTitle() {
        val page = childFragmentManager.findFragmentById(R.id.questionnaire_container) as? TitledScreen ?: return
        toolbar.title = page.title
        val progress = page.progress
        toolbar.subtitle = progress?.first
        progress?.second?.let { toolbar.setSubtitleTextColor(it) }
        page.onPageSelected()
    }
}

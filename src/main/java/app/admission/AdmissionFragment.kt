package app.admission

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.action.Action
import app.agreement.AgreementFragment
import app.agreement.AgreementListener
import app.main.FragmentDisplayer
import app.main.Labeled
import app.parcel.AppHelpers
import com.solbevia.fespli.model.QuestionnaireResult
import fm.radiocrazy.R

/**
 * The admission overlay: the agreement page first, then the registration list, with the
 * completion and questionnaire pages stacked above it in admission_child_container.
 */
class AdmissionFragment : Fragment(), FragmentDisplayer, AgreementListener, Labeled, View.OnClickListener {

    /** The app's admission helper; null when this app has no admission. */
    fun getAdmissionState(): AdmissionCompletionHelper? = AppHelpers.getFespliApplication(this)?.admissionCompletionHelper

    override val label: String
        get() = AppHelpers.getPreference(this, "admission_title").orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_admission, container, false)
        view.findViewById<Toolbar>(R.id.admission_toolbar).apply {
            title = label
            setNavigationIcon(R.drawable.close)
            setNavigationOnClickListener(this@AdmissionFragment)
        }
        if (savedInstanceState == null) {
            getAdmissionState()?.createFragment()?.let { AppHelpers.replaceFragment(this, R.id.admission_child_container, it, false) }
        }
        return view
    }

    /** Back goes down the pages, and closes the overlay from the first one. */
    override fun onClick(v: View?) {
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
        } else {
            parentFragmentManager.popBackStack()
        }
    }

    override fun showFragment(fragment: Fragment, tag: String) {
        childFragmentManager.beginTransaction()
            .replace(R.id.admission_child_container, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    override fun onAgreementSelected(details: AgreementFragment) {
        AppHelpers.clearChildFragments(this)
        AppHelpers.replaceFragment(this, R.id.admission_child_container, AdmissionRegistrationFragment(), false)
    }

    /** Keeps the answers of a questionnaire page, has them sent now and refreshes the registration list. */
    fun onQuestionnaireSubmitted(result: QuestionnaireResult) {
        getAdmissionState()?.store?.state?.stores?.draftStore?.saveResult(result)
        getAdmissionState()?.store?.dispatch(Action.Clear) // QuestionnaireSubmitter sends the saved draft
        childFragmentManager.fragments.filterIsInstance<AdmissionRegistrationFragment>().forEach { it.emitRefresh() }
    }
}

/*
 * Builds and shows one registration row per customer, taken from the application's admission
 * completion helper. Each row carries the customer's festival dates, questionnaires grouped by
 * date, the answer state of each questionnaire and completion flags per date. onViewCreated
 * subscribes to the activity store, preselects a date for each customer, builds the rows once and
 * starts a 500 ms debounced refresh pipeline. Store events call emitRefresh, so a burst of events
 * leads to one rebuildItems on the main thread. Questionnaire taps and completion requests hand a
 * new fragment to the parent AdmissionFragment.
 */
package app.admission

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.action.ViewEvent as AppEvent
import app.action.AppState
import bindings.FragmentAdmissionRegistrationBinding
import app.festival.Customer
import app.main.Labeled
import app.main.dpToPxForView
import app.parcel.AppHelpers
import app.questionnaire.QuestionnaireFragment
import app.questionnaire2.QuestionnaireSurveyFragment
import app.ui.widgets.SpacingItemDecoration
import com.solbevia.fespli.model.FestivalDate
import com.solbevia.fespli.model.Questionnaire
import com.solbevia.fespli.model.QuestionnaireType
import fm.radiocrazy.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import questionnaire.image.QuestionnaireImageFragment
import questionnaire2.QuestionnairePersonalInfoFragment
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit
import state.store.Subscription

class AdmissionRegistrationFragment : Fragment(), Labeled, AdmissionItemListener {
    /**
     * Store listener that turns app events into refresh signals. onViewCreated replaces it and
     * onDestroyView releases it.
     */
    private var stateSubscription: Subscription? = null
    private lateinit var recyclerView: RecyclerView
    private var refreshSubscription: Disposable? = null
    /**
     * Emitted values carry no meaning; only the timing of emissions matters, because the debounce
     * collapses them.
     */
    private val refreshSignal = PublishSubject.create<Boolean>()

    private val items = mutableListOf<AdmissionRegistrationItem>()
    /**
     * Holds date choices across rebuilds. rebuildItems copies each entry into the row it builds
     * for that customer.
     */
    private val selectedDates = hashMapOf<Customer, FestivalDate?>()

    /**
     * Only records the choice; the row's selectedDate keeps its old value until the next
     * rebuildItems.
     */
    override fun setSelectedDate(item: AdmissionRegistrationItem, date: FestivalDate?) {
        selectedDates[item.customer] = date
    }

    /**
     * Ticket customers get their ticket type's dates. Other customers get every timetable date, or
     * an empty list when there is no host, the state is not an AppState, or the timetable is null.
     */
    fun getAvailableDates(customer: Customer): List<FestivalDate> {
        return if (customer is Customer.TicketCustomer) {
            customer.ticket.type.festivalDates
        } else {
            val store = AppHelpers.getActivityHost(this)
            val appState = store?.state as? AppState
            appState?.timetable?.dates.orEmpty()
        }
    }

    /**
     * Forwards the date the caller passes, not the one in selectedDates, and that date may be
     * null.
     */
    override fun onCompletionRequested(item: AdmissionRegistrationItem, date: FestivalDate?) {
        (parentFragment as? AdmissionFragment)?.showFragment(AdmissionCompletionFragment().also {
            it.arguments = Bundle().also { args ->
                args.putParcelable("customer", item.customer)
                args.putParcelable(
                    "festival_date",
                    date
                )
            }
        }, "COMPLETION")
    }

    fun getRegistrationRepository(): AdmissionCompletionHelper? {
        val application = AppHelpers.getFespliApplication(this)
        return application?.admissionCompletionHelper
    }

    /**
     * Returns without clearing when no helper is available, so the previous rows stay on screen.
     */
    fun rebuildItems() {
        val registrationHelper = getRegistrationRepository() ?: return
        items.clear()
        registrationHelper.getCustomers().forEach { customer ->
            val customerQuestionnaires = registrationHelper.getQuestionnairesFor(customer) ?: listOf()
            val customerNameQuestionnaire =
                customerQuestionnaires.find { it.type == QuestionnaireType.PERSONAL_INFO }
            // Takes the name from the PERSONAL_INFO questionnaire's result, and falls back to the
            // no-name preference when there is no such questionnaire or no result.
            val customerName = (if (customerNameQuestionnaire != null) {
                registrationHelper.requestResult(customerNameQuestionnaire.id, customer)
                    ?.displayValue()
            } else {
                null
            }) ?: AppHelpers.getPreference(
                this,
                "admission_customer_no_name"
            )
            val availableDates = getAvailableDates(customer)
            val selectedDate = selectedDates[customer]
            // The null key holds questionnaires tied to no date. For example, with dates D1 and D2
            // and questionnaires dated null, D1 and D3, the map is null to [q1], D1 to [q2], D2 to
            // [], and q3 appears in no list.
            val customerQuestionnaireMap: HashMap<FestivalDate?, List<Questionnaire>> =
                hashMapOf(
                    null to customerQuestionnaires.filter { it.festivalDateId == null }
                )
            availableDates.forEach { date ->
                customerQuestionnaireMap[date] =
                    customerQuestionnaires.filter { q -> q.festivalDateId == date.id }
            }
            val answerStateMap: HashMap<Questionnaire, RegistrationState> = hashMapOf()
            // An existing answer wins over the time window. Unanswered questionnaires are
            // UNAVAILABLE before openAt or after closeAt, and a missing bound counts as open. An
            // answered questionnaire past closeAt is still REGISTERED.
            customerQuestionnaires.forEach { questionnaire ->
                if (registrationHelper.hasAnswers(questionnaire, customer)) {
                    answerStateMap[questionnaire] = RegistrationState.REGISTERED
                } else {
                    val now = Date()
                    if (questionnaire.openAt?.let { now < it } == true) {
                        answerStateMap[questionnaire] = RegistrationState.UNAVAILABLE
                    } else if (questionnaire.closeAt?.let { now > it } == true) {
                        answerStateMap[questionnaire] = RegistrationState.UNAVAILABLE
                    } else {
                        answerStateMap[questionnaire] = RegistrationState.NOT_REGISTERED
                    }
                }
            }
            // The null key is the completion state that is not tied to any date.
            val isCompletedMap = mutableMapOf<FestivalDate?, Boolean>(
                null to registrationHelper.isAdmissionComplete(customer, null)
            )
            availableDates.forEach { date ->
                isCompletedMap[date] = registrationHelper.isAdmissionComplete(customer, date)
            }
            items.add(
                AdmissionRegistrationItem(
                    customer,
                    customerName,
                    availableDates,
                    selectedDate,
                    customerQuestionnaireMap,
                    answerStateMap,
                    isCompletedMap,
                    AppHelpers.getPreference(this, "admission_date_description")
                )
            )
        }
        // The adapter holds this same list, so it is refilled in place and the adapter is told
        // that everything changed.
        recyclerView.adapter?.notifyDataSetChanged()
    }

    fun emitRefresh() {
        refreshSignal.onNext(true)
    }

    override val label: String
        get() = AppHelpers.getPreference(this, "admission_title").orEmpty()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: FragmentAdmissionRegistrationBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_admission_registration, container, false
        )
        // The colors are null when the host or its AppState is missing.
        val appStateColors = (AppHelpers.getActivityHost(this)?.state as? AppState)?.colors
        binding.colors = appStateColors

        val view = binding.root
        if (activity == null) {
            return view
        }
        recyclerView = view.findViewById(R.id.admission_registration_recycler_view)
        return view
    }

    /**
     * Disposing both streams stops a debounced rebuild from reaching this view after it is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        stateSubscription?.unsubscribe()
        stateSubscription = null
        refreshSubscription?.dispose()
        refreshSubscription = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Drops any earlier listener so a recreated view does not end up with duplicate
        // subscriptions.
        stateSubscription?.unsubscribe()
        val store = AppHelpers.getActivityHost(this)
        stateSubscription = store?.subscribe { event: AppEvent, _: AppState ->
            when (event) {
                is AppEvent.Loaded,
                is AppEvent.Resume,
                is AppEvent.Reload -> emitRefresh()
                is AppEvent.Saved -> emitRefresh()
                else -> {}
            }
        }

        val layoutManager = LinearLayoutManager(view.context)
        // The adapter receives the items list itself, so rebuildItems changes show after its
        // notify call.
        val adapter =
            AdmissionAdapter2(
                items,
                this
            )
        recyclerView.setHasFixedSize(false)
        recyclerView.addItemDecoration(
            SpacingItemDecoration(
                recyclerView.dpToPxForView(16f).toInt(), 1, 0
            )
        )

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        val now = Date()
        // Preselect the first date that has not ended yet, otherwise the first date.
        getRegistrationRepository()?.apply {
            this.getCustomers().forEach { customer ->
                val availableDates = getAvailableDates(customer)
                // A date without endsAt counts as ended. For example, [D1 ended, D2 no endsAt, D3
                // future] gives D3, and when all dates have ended it gives D1. This runs on every
                // view creation and overwrites earlier choices.
                val dates = availableDates.filter { date ->
                    date.endsAt?.let { endsAt -> endsAt > now } == true
                }
                selectedDates[customer] = dates.firstOrNull() ?: availableDates.firstOrNull()
            }
        }
        // The first build is synchronous. Signals sent before the subscription below are not
        // replayed, because a PublishSubject delivers only to current subscribers.
        rebuildItems()

        // A rebuild runs only after 500 ms without signals. For example, Loaded followed by Reload
        // 200 ms later gives one rebuild 500 ms after Reload. debounce emits on a background
        // scheduler, so observeOn moves rebuildItems, which touches the adapter, to the main
        // thread.
        refreshSubscription = refreshSignal.debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { rebuildItems() },
                { it.printStackTrace() }
            )
    }

    /**
     * Does nothing when the helper, this customer's result, an AdmissionFragment parent or its
     * admission state is missing.
     */
    override fun onQuestionnaireClick(item: AdmissionRegistrationItem, questionnaire: Questionnaire) {
        val registrationHelper = getRegistrationRepository() ?: return
        val result = registrationHelper.requestResult(questionnaire.id, item.customer) ?: return
        val parent = parentFragment as? AdmissionFragment ?: return
        if (parent.getAdmissionState() == null) {
            return
        }
        // Each type opens its own screen with the questionnaire and this customer's result.
        val f = when (questionnaire.type) {
            QuestionnaireType.SURVEY -> QuestionnaireSurveyFragment().also {
                it.arguments = Bundle().also { b ->
                    b.putParcelable("questionnaire", questionnaire)
                    b.putParcelable("result", result)
                }
            }
            // Personal info gets the questionnaire's sections rather than the questionnaire
            // itself.
            QuestionnaireType.PERSONAL_INFO -> QuestionnairePersonalInfoFragment().also {
                it.arguments = Bundle().also { b ->
                    b.putParcelable("result", result)
                    b.putParcelableArrayList("sections", questionnaire.sections)
                }
            }
            // The three image-based types share one screen, which is set up through a setter
            // instead of arguments.
            QuestionnaireType.VACCINATION_CERT,
            QuestionnaireType.PCR_TEST,
            QuestionnaireType.ANTIGEN_TEST -> QuestionnaireImageFragment().also {
                it.setQuestionnaire(questionnaire, result)
            }
            QuestionnaireType.MEDICAL -> QuestionnaireFragment().also {
                it.arguments = Bundle().also { b ->
                    b.putParcelable("questionnaire", questionnaire)
                    b.putParcelable("result", result)
                }
            }
        }
        parent.showFragment(f, "QUESTIONNAIRE")
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}

package app.admission

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.action.AppEvent
import app.action.AppState
import app.databinding.FragmentAdmissionRegistrationBinding
import app.dispatch.o1_2
import app.festival.Customer
import app.main.Labeled
import app.main.dpToPxForView
import app.parcel.AppHelpers
import app.questionnaire.QuestionnaireDetailFragment
import app.questionnaire2.QuestionnaireSurveyFragment
import app.ui.widgets.InfoFragment
import app.util.DisposableUtils
import com.solbevia.fespli.model.FestivalDate
import com.solbevia.fespli.model.Questionnaire
import com.solbevia.fespli.model.QuestionnaireType
import fm.radiocrazy.R
import questionnaire.image.QuestionnaireImageFragment
import questionnaire2.QuestionnairePersonalInfoFragment
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit
import state.store.Store

class AdmissionRegistrationFragment : Fragment(), Labeled, AdmissionItemListener {
    private var stateSubscription: Store.Subscription<AppState, AppEvent>? = null
    private lateinit var recyclerView: RecyclerView
    private var refreshSubscription: pg.b_2? = null
    private val refreshSignal = fh.a_2<Boolean>()

    private val items = mutableListOf<AdmissionRegistrationItem>()
    /**
     * Keyed by customer and kept across rebuildItems, so a chosen date survives each refresh.
     */
    private val selectedDates = hashMapOf<Customer, FestivalDate?>()

    /**
     * Only records the choice; the item's own selectedDate stays as built until the next
     * rebuildItems.
     */
    override fun setSelectedDate(item: AdmissionRegistrationItem, date: FestivalDate?) {
        selectedDates[item.customer] = date
    }

    /**
     * Ticket customers use their ticket's festival dates; others use the timetable dates, or an
     * empty list when the host or state is absent.
     */
    fun getAvailableDates(customer: Customer): List<FestivalDate> {
        return if (customer is Customer.TicketCustomer) {
            customer.ticket.festival.dates
        } else {
            val store = AppHelpers.getActivityHost(this)
            val appState = store?.state as? AppState
            appState?.timetable?.dates.orEmpty()
        }
    }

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

    fun rebuildItems() {
        // Without the helper the current items are left as they are.
        val registrationHelper = getRegistrationRepository() ?: return
        items.clear()
        registrationHelper.getCustomers().forEach { customer ->
            val customerQuestionnaires = registrationHelper.getQuestionnairesFor(customer) ?: listOf()
            val customerNameQuestionnaire =
                customerQuestionnaires.find { it.type == QuestionnaireType.PERSONAL_INFO }
            // Prefer the display name from the PERSONAL_INFO answer; fall back to the preference
            // text when that questionnaire or its result is missing.
            val customerName = (if (customerNameQuestionnaire != null) {
                registrationHelper.requestResult(customerNameQuestionnaire.id, customer)
                    ?.getDisplayName()
            } else {
                null
            }) ?: AppHelpers.getPreference(
                this,
                "admission_customer_no_name"
            )
            val availableDates = getAvailableDates(customer)
            val selectedDate = selectedDates[customer]
            // The null key holds questionnaires not tied to a date. A questionnaire whose
            // festivalDateId matches no available date lands under no key.
            val customerQuestionnaireMap: HashMap<FestivalDate?, List<Questionnaire>> =
                hashMapOf(
                    null to customerQuestionnaires.filter { it.festivalDateId == null }
                )
            availableDates.forEach { date ->
                customerQuestionnaireMap[date] =
                    customerQuestionnaires.filter { q -> q.festivalDateId == date.id }
            }
            val answerStateMap: HashMap<Questionnaire, RegistrationState> = hashMapOf()
            customerQuestionnaires.forEach { questionnaire ->
                if (registrationHelper.hasAnswers(questionnaire, customer)) {
                    answerStateMap[questionnaire] = RegistrationState.REGISTERED
                } else {
                    val now = Date()
                    // A missing bound counts as open; a time exactly equal to openAt or closeAt
                    // still counts as NOT_REGISTERED.
                    if (questionnaire.openAt?.let { now < it } == true) {
                        answerStateMap[questionnaire] = RegistrationState.UNAVAILABLE
                    } else if (questionnaire.closeAt?.let { now > it } == true) {
                        answerStateMap[questionnaire] = RegistrationState.UNAVAILABLE
                    } else {
                        answerStateMap[questionnaire] = RegistrationState.NOT_REGISTERED
                    }
                }
            }
            // The null key is completion regardless of date, next to one entry per available date.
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
        // The adapter holds this same list instance, so items must be refilled in place, never
        // reassigned, for this notify to show the change.
        recyclerView.adapter?.notifyDataSetChanged()
    }

    fun emitRefresh() {
        refreshSignal.h(true)
    }

    override fun getLabel(): String? {
        return AppHelpers.getPreference(this, "admission_title")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: FragmentAdmissionRegistrationBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_admission_registration, container, false
        )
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
     * Releases both subscriptions so store events and refreshes stop reaching a fragment without a
     * view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        stateSubscription?.unsubscribe()
        stateSubscription = null
        refreshSubscription?.let { DisposableUtils.dispose(it) }
        refreshSubscription = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view can be created again for the same fragment, so drop any earlier subscription
        // before adding a new one.
        stateSubscription?.unsubscribe()
        val store = AppHelpers.getActivityHost(this)
        // Loaded, Resume, Reload and Saved all end in a refresh; other events are ignored.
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
        val adapter =
            AdmissionAdapter2(
                items,
                this
            )
        recyclerView.setHasFixedSize(false)
        recyclerView.addItemDecoration(
            InfoFragment(
                recyclerView.dpToPxForView(16f).toInt()
            )
        )

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        val now = Date()
        // Preselect the first date that has not ended yet, otherwise the first date.
        getRegistrationRepository()?.apply {
            this.getCustomers().forEach { customer ->
                val availableDates = getAvailableDates(customer)
                val dates = availableDates.filter { date ->
                    date.endsAt?.let { endsAt -> endsAt > now } == true
                }
                selectedDates[customer] = dates.firstOrNull() ?: availableDates.firstOrNull()
            }
        }
        // Runs after the adapter and the preselection are in place, so the first build shows the
        // chosen dates.
        rebuildItems()

        refreshSubscription = refreshSignal.e(500, TimeUnit.MILLISECONDS)
            .m(og.a_2.a())
            .n(
                o1_2(this),
                b0.r0_2.c2,
                sg.a_2.c, sg.a_2.d
            )
    }

    override fun onQuestionnaireClick(item: AdmissionRegistrationItem, questionnaire: Questionnaire) {
        // Any missing piece, including a null admission state, makes the click do nothing.
        val registrationHelper = getRegistrationRepository() ?: return
        val result = registrationHelper.requestResult(questionnaire.id, item.customer) ?: return
        val parent = parentFragment as? AdmissionFragment ?: return
        if (parent.getAdmissionState() == null) {
            return
        }
        // SURVEY opens with no arguments, unlike the other types.
        val f = when (questionnaire.type) {
            QuestionnaireType.SURVEY -> QuestionnaireSurveyFragment()
            QuestionnaireType.PERSONAL_INFO -> QuestionnairePersonalInfoFragment().also {
                it.arguments = Bundle().also { b ->
                    b.putParcelable("result", result)
                    b.putParcelableArrayList("sections", questionnaire.sections)
                }
            }
            QuestionnaireType.T_SHIRT,
            QuestionnaireType.IMAGE,
            QuestionnaireType.SIGNATURE -> QuestionnaireImageFragment().also {
                it.setQuestionnaire(questionnaire, result)
            }
            QuestionnaireType.DETAIL -> QuestionnaireDetailFragment().also {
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

/*
 * Builds a summary screen for one customer and festival date once admission is complete. onAttach
 * reads the customer and date from the fragment arguments. onViewCreated then fills the list once
 * from the admission completion helper: first a header holding alert messages from medical and
 * vaccination questionnaires, then name and date rows, then rows for answered certificate and test
 * questionnaires. The items field is handed to AdmissionAdapter before it is filled and is
 * refilled in place, so the adapter shows the new rows after notifyDataSetChanged. The store
 * subscription runs from onViewCreated to onDestroyView, and tapped images open in an image
 * viewer.
 */
package app.admission

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bindings.FragmentAdmissionCompletionBinding
import app.festival.Customer
import app.festival.QuestionnaireResultKey
import app.imageviewer.ImageViewerFragment
import app.main.Labeled
import app.main.getStringByName
import app.parcel.AppHelpers
import com.solbevia.fespli.model.FestivalDate
import com.solbevia.fespli.model.Questionnaire
import com.solbevia.fespli.model.QuestionnaireType
import app.action.ViewEvent as AppEvent
import app.action.AppState
import fm.radiocrazy.R
import state.store.Subscription

class AdmissionCompletionFragment : Fragment(), Labeled, ImageListener {
    
    /**
     * Set in onViewCreated and released in onDestroyView.
     */
    var subscription: Subscription? = null
    lateinit var recyclerView: RecyclerView
    
    var customer: Customer? = null
    var festivalDate: FestivalDate? = null
    /**
     * The same list instance the adapter reads, so it is cleared and refilled rather than
     * replaced.
     */
    var items = ArrayList<CompletionItem>()
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each value is null when its key is missing, and without a customer onViewCreated adds no
        // rows.
        this.customer = arguments?.getParcelable("customer")
        this.festivalDate = arguments?.getParcelable("festival_date")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: FragmentAdmissionCompletionBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_admission_completion, container, false)
        val view = binding.root
        val store = AppHelpers.getActivityHost(this)
        val colors = store?.state?.colors
        binding.setColors(colors)
        if (activity == null) return view
        recyclerView = view.findViewById(R.id.admission_completion_recycler_view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        subscription?.unsubscribe()
        subscription = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any earlier subscription is dropped first so the fragment does not hold two at once.
        subscription?.unsubscribe()
        val store = AppHelpers.getActivityHost(this)
        subscription = store?.subscribe(::render)
        val ctx = view.context
        val layoutManager = LinearLayoutManager(ctx)
        // The adapter gets the items field itself, still unfilled at this point, and this fragment
        // as its image listener.
        val adapter = AdmissionAdapter(items, this)
        recyclerView.setHasFixedSize(false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        
        val fe = AppHelpers.getFespliApplication(this)
        val helper = fe?.admissionCompletionHelper
        
        if (helper != null) {
            val customer = this.customer
            if (customer != null) {
                items.clear()
                val festivalDate = this.festivalDate
                val customerInfoType = QuestionnaireType.PERSONAL_INFO
                // Without a state context the list is cleared and left empty.
                val stateContext = helper.store.state.context.get()
                val newItems = if (stateContext != null) {
                    val messages = ArrayList<String>()
                    for (questionnaire in helper.getNonSurveyQuestionnaires()) {
                        when (questionnaire.type) {
                            QuestionnaireType.MEDICAL -> {
                                // With a null festival date this matches only questionnaires whose
                                // festivalDateId is also null. Each matching questionnaire adds
                                // the medical alert at most once, however many ng answers it has.
                                if (questionnaire.festivalDateId == festivalDate?.id) {
                                    val result = helper.requestResult(questionnaire.id, customer)
                                    if (result.answers.any { it.value == "ng" }) {
                                        helper.getAdmissionString("medical_alert")?.let { messages.add(it) }
                                    }
                                }
                            }
                            QuestionnaireType.VACCINATION_CERT -> {
                                // The festival date is used first, otherwise the admission string
                                // default_date is parsed; if either date ends up null, no check is
                                // made.
                                val eventDate = festivalDate?.date ?: helper.getAdmissionString("default_date")?.let { AppHelpers.parseDate(it) }
                                val exprDate = helper.requestResult(questionnaire.id, customer).getAnswer("date")?.text?.let { AppHelpers.parseDate(it) }
                                if (eventDate != null && exprDate != null) {
                                    // Warn when the certificate date is less than 14 days before the event date.
                                    val days = (eventDate.time - exprDate.time) / DateUtils.DAY_IN_MILLIS
                                    if (days < 14) {
                                        helper.getAdmissionString("vaccination_cert_date_alert")?.let { st -> messages.add(st) }
                                    }
                                }
                            }
                            else -> {}
                        }
                    }
                    // This local list shadows the items field, and the header is always its first
                    // row.
                    val items = ArrayList<CompletionItem>().apply {
                        add(CompletionItem.CompletionHeader(messages))
                    }
                    // Only undated questionnaires and those tied to the shown festival date are
                    // kept, so with a null festival date only undated ones remain.
                    val answered: List<Questionnaire> = helper.getQuestionnairesFor(customer).filter {
                        it.festivalDateId == null || it.festivalDateId == festivalDate?.id
                    }
                    // Only the first personal-info questionnaire supplies the name row, which is
                    // always marked ok.
                    val basicInfo = answered.firstOrNull { it.type == customerInfoType }
                    if (basicInfo != null) {
                        val info = helper.requestResult(basicInfo.id, customer)
                        items.add(CompletionItem.CompletionInfo(helper.getAdmissionString("name"), info.displayValue(), true))
                    }
                    if (festivalDate != null) {
                        // The date row counts as ok when the festival has ended or is starting;
                        // otherwise its detail is drawn in the alert color.
                        items.add(CompletionItem.CompletionInfo(helper.getAdmissionString("date"), festivalDate.dateText, festivalDate.isEnded || festivalDate.isStarting))
                    }
                    answered.filter { it.type != customerInfoType }.forEach { questionnaire: Questionnaire ->
                        val result = helper.requestResult(questionnaire.id, customer)
                        if (result.answers.isEmpty()) return@forEach
                        // The key links the stored draft image to this questionnaire, customer and
                        // ticket.
                        val key = QuestionnaireResultKey(questionnaire.id, customer.customerKey, customer.ticketId)
                        when (questionnaire.type) {
                            QuestionnaireType.VACCINATION_CERT -> {
                                val dateAnswer = result.getAnswer("date")
                                val imageAnswer = result.getAnswer("image")
                                val bitmap = helper.store.state.stores.draftStore.loadImage(stateContext, key, "image")
                                // A certificate adds a type row and an image row carrying its
                                // date, but only when the date answer, the image answer and the
                                // stored image all exist.
                                if (dateAnswer != null && imageAnswer != null && bitmap != null) {
                                    items.add(CompletionItem.CompletionInfo(helper.getAdmissionString("questionnaire_type"), questionnaire.type.getLabel(stateContext), true))
                                    items.add(CompletionItem.CompletionImage(stateContext.getStringByName("vaccination_cert_date"), dateAnswer.text, bitmap, imageAnswer.takenAt))
                                }
                            }
                            QuestionnaireType.PCR_TEST, QuestionnaireType.ANTIGEN_TEST -> {
                                val bitmap = helper.store.state.stores.draftStore.loadImage(stateContext, key, "image")
                                val imageAnswer = result.getAnswer("image")
                                // A test adds one image row labelled with the questionnaire type,
                                // and only when both the stored image and its answer exist.
                                if (bitmap != null && imageAnswer != null) {
                                    items.add(CompletionItem.CompletionImage(helper.getAdmissionString("questionnaire_type"), questionnaire.type.getLabel(stateContext), bitmap, imageAnswer.takenAt))
                                }
                            }
                            else -> {}
                        }
                    }
                    items
                } else {
                    ArrayList()
                }
                items.addAll(newItems)
                recyclerView.adapter?.notifyDataSetChanged()
            }
        }
    }

    // This screen does not react to store updates.
    private fun render(event: AppEvent, state: AppState) {
    }
    
    override fun onImageSelected(bitmap: Bitmap) {
        // The bitmap is passed in the arguments under the key bitmap, and the viewer is shown on
        // the child fragment manager with the tag image_viewer.
        ImageViewerFragment().apply {
            arguments = Bundle().apply { putParcelable("bitmap", bitmap) }
        }.show(childFragmentManager, "image_viewer")
    }

    override val label: String
        get() = ""

    companion object
}

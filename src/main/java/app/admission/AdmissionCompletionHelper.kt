/*
 * Builds the admission agreement screen and decides, for each customer, whether the admission
 * questionnaires are done. Texts come from the presenter's context under an "admission_" prefix.
 * Questionnaires come from the presenter's state, and answers come from its draft store, keyed by
 * questionnaire id, customer key and ticket id. isAdmissionComplete narrows getQuestionnairesFor
 * by festival date, then checks answers through hasAnswers and requestResult. Subclasses can
 * override any open step.
 */
package app.admission

import android.os.Bundle
import app.agreement.AgreementFragment
import app.festival.Customer
import app.festival.QuestionnaireResultKey
import app.main.PresenterWithWeakView
import app.main.getStringByName
import com.solbevia.fespli.model.AdmissionTarget
import com.solbevia.fespli.model.FestivalDate
import com.solbevia.fespli.model.Introduction
import com.solbevia.fespli.model.Questionnaire
import com.solbevia.fespli.model.QuestionnaireResult
import com.solbevia.fespli.model.QuestionnaireType
import com.solbevia.fespli.reservation.TicketCardinality
import com.solbevia.fespli.reservation.TicketRegistrationAuthType

open class AdmissionCompletionHelper(
    val store: PresenterWithWeakView,
    val admissionTarget: AdmissionTarget,
    val authType: TicketRegistrationAuthType,
    @Suppress("UNUSED_PARAMETER") cardinality: TicketCardinality,
    val introduction: Introduction
) {
    /**
     * Each text comes from getAdmissionString and may be null. The notice and button texts are
     * stored under notice_description and button_title, and the button is always passed as
     * enabled.
     */
    fun createFragment(): AgreementFragment {
        val f = AgreementFragment()
        val title = getAdmissionString("title")
        val description = getAdmissionString("description")
        val descriptionSummary = getAdmissionString("description_summary")
        val descriptionDetail = getAdmissionString("description_detail")
        val privacyDescription = getAdmissionString("privacy_description")
        val notice = getAdmissionString("notice")
        val button = getAdmissionString("button")
        val bundle = Bundle().apply {
            putString("title", title)
            putString("description", description)
            putString("description_summary", descriptionSummary)
            putString("description_detail", descriptionDetail)
            putString("privacy_description", privacyDescription)
            putString("notice_description", notice)
            putString("button_title", button)
            putBoolean("button_is_enabled", true)
        }
        f.arguments = bundle
        return f
    }

    fun requestResult(id: Int, customer: Customer): QuestionnaireResult {
        // The key combines the questionnaire id with the customer's key and ticket id, so one
        // questionnaire keeps separate answers for each customer.
        val resultKey = QuestionnaireResultKey(id, customer.customerKey, customer.ticketId)
        return store.state.stores.draftStore.findOrCreate(resultKey)
    }

    fun getAdmissionString(name: String): String? {
        // Returns null when the context lookup yields null, so createFragment may receive null
        // texts. For example, "title" reads the string named "admission_title".
        val context = store.state.context.get()
        return context?.getStringByName("admission_$name")
    }

    open fun getCustomers(): List<Customer> {
        // Entrance admission yields one customer per ticket in state. Any other target yields a
        // fixed list: the guest, then three companions with indexes 0, 1 and 2.
        return when (admissionTarget) {
            AdmissionTarget.ENTRANCE -> {
                store.state.tickets.map {
                    Customer.TicketCustomer(it)
                }
            }
            else -> {
                listOf(Customer.GuestCustomer) + (0..2).map {
                    Customer.CompanionCustomer(it)
                }
            }
        }
    }

    open fun hasAnswers(q: Questionnaire, customer: Customer): Boolean {
        return !requestResult(q.id, customer).answers.isEmpty()
    }

    // Complete once personal info, medical and a certificate or test questionnaire are answered.
    open fun isAdmissionComplete(customer: Customer, festivalDate: FestivalDate?) =
        getQuestionnairesFor(customer)
            .filter { it.festivalDateId == null || it.festivalDateId == festivalDate?.id }
            .run {
                // Example: a questionnaire dated 5 is dropped when festivalDate has id 7, and a
                // null festivalDate keeps only undated ones. A category A ticket never sees
                // ANTIGEN_TEST, so it needs a certificate or PCR answer.
                any { it.type == QuestionnaireType.PERSONAL_INFO && hasAnswers(it, customer) } &&
                        any { it.type == QuestionnaireType.MEDICAL && hasAnswers(it, customer) } &&
                        any { (it.type == QuestionnaireType.VACCINATION_CERT ||
                                it.type == QuestionnaireType.PCR_TEST ||
                                it.type == QuestionnaireType.ANTIGEN_TEST) && hasAnswers(it, customer) }
            }

    /**
     * Surveys and questionnaires with no questions are left out of every customer's list.
     */
    open fun getNonSurveyQuestionnaires() = store.state.questionnaires
        .filter { it.type != QuestionnaireType.SURVEY && it.questionCount > 0 }

    open fun getQuestionnairesFor(customer: Customer) =
        when (customer) {
            is Customer.TicketCustomer -> when (customer.ticket.type.category?.code) {
                "A" -> getNonSurveyQuestionnaires().filter {
                    it.type != QuestionnaireType.ANTIGEN_TEST
                }
                "B" -> getNonSurveyQuestionnaires().filter {
                    it.type != QuestionnaireType.VACCINATION_CERT
                }
                else -> getNonSurveyQuestionnaires()
            }
            Customer.GuestCustomer -> getNonSurveyQuestionnaires()
            is Customer.CompanionCustomer -> getNonSurveyQuestionnaires()
        }
}

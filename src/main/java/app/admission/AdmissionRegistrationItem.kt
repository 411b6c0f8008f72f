/*
 * Holds one precomputed registration row per customer, built by
 * AdmissionRegistrationFragment.rebuildItems.
 */
package app.admission

import app.festival.Customer
import com.solbevia.fespli.model.FestivalDate
import com.solbevia.fespli.model.Questionnaire

/**
 * A null map key means questionnaires or completion that are not tied to any festival date.
 */
data class AdmissionRegistrationItem(
    val customer: Customer,
    val customerName: String?,
    val dates: List<FestivalDate>,
    val selectedDate: FestivalDate?,
    val questionnairesMap: Map<FestivalDate?, List<Questionnaire>>,
    val answerStateMap: Map<Questionnaire, RegistrationState>,
    val isCompletedMap: Map<FestivalDate?, Boolean>,
    val dateDescription: String?
)

package app.admission

import com.solbevia.fespli.model.FestivalDate
import com.solbevia.fespli.model.Questionnaire

/**
 * Taps on an admission registration row: a date, a questionnaire or the completion button.
 */
interface AdmissionItemListener {
    fun setSelectedDate(item: AdmissionRegistrationItem, date: FestivalDate?)
    fun onCompletionRequested(item: AdmissionRegistrationItem, date: FestivalDate?)
    fun onQuestionnaireClick(item: AdmissionRegistrationItem, questionnaire: Questionnaire)
}

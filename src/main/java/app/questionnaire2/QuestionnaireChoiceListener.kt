/*
 * Links choice buttons to their owner: reports taps and answers selection queries.
 */
package app.questionnaire2

import com.solbevia.fespli.model.QuestionnaireChoice

interface QuestionnaireChoiceListener {

    fun onChoiceSelected(choice: QuestionnaireChoice)

    fun isChoiceSelected(choice: QuestionnaireChoice): Boolean

}

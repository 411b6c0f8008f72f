/*
 * Function object used as a predicate: true only when the answer's name exactly equals the key.
 */
package app.festival

import com.solbevia.fespli.model.QuestionnaireAnswer

class AnswerMatcher(private val key: String): (QuestionnaireAnswer) -> Boolean {
    override fun invoke(questionnaireAnswer: QuestionnaireAnswer): Boolean {
        return questionnaireAnswer.name == key
    }
}

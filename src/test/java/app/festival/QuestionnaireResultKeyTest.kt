/*
 * Checks that QuestionnaireResultKey builds a key from the questionnaire id alone, and adds the
 * category and ticket id parts once each when they are given.
 */
package app.festival

import org.junit.Assert.assertEquals
import org.junit.Test

class QuestionnaireResultKeyTest {

    @Test
    fun eachPartIsAppendedOnce() {
        assertEquals("questionnaire_3", QuestionnaireResultKey(3, null, null).buildKey())
        assertEquals("questionnaire_3_cateogry_medical_ticket_id_7", QuestionnaireResultKey(3, "medical", 7).buildKey())
    }
}

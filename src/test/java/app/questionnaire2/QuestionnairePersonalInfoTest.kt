/*
 * Opens a personal_info questionnaire whose last item, in section agreement, is kept for a second
 * page (2/2) after the name and gender items (1/2). It fills the last name, picks Female, goes on,
 * ticks the agreement box and finishes. The gender item has answer_type user, so its value lands
 * on the store's user. The other two items are stored by the server as questionnaire answers.
 */
package app.questionnaire2

import android.widget.EditText
import fm.radiocrazy.R
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.str

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class QuestionnairePersonalInfoTest {

    /**
     * Builds one item's JSON with priority equal to id; choices defaults to an empty array.
     */
    private fun item(id: Int, name: String, input: String, answer: String, section: String, choices: String = "") =
        """{"id":$id,"priority":$id,"name":"$name","input_type":"$input","answer_type":"$answer","metadata":null,
            "choices":[$choices],"section":"$section"}"""

    /** Personal info (page 1/2: name, an inline choice) then the agreement (2/2), sent to the server. */
    @Test
    fun personalInfoThenAgreementAreSentToTheServer() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.openQuestionnaire("personal_info" to """[${item(1, "last_name", "text_field", "questionnaire_answer", "name")},
            ${item(2, "gender", "select_inline", "user", "gender", """{"value":"female","label":"Female"},{"value":"male","label":"Male"}""")},
            ${item(3, "terms", "text_field", "questionnaire_answer", "agreement")}]""")
        assertTrue(app.texts().toString(), "1/2" in app.texts() && "terms" !in app.texts())

        app.views().filterIsInstance<EditText>().single { it.isShown }.setText("Suzuki")
        app.viewWithText("Female").performClick()
        app.views().first { it.id == R.id.questionnaire_personal_info_next_button }.performClick()
        app.idle(1.0)
        assertTrue(app.texts().toString(), "2/2" in app.texts() && "terms" in app.texts())
        app.views().first { it.id == R.id.questionnaire_agreement_item_checkbox && it.isShown }.performClick()
        app.views().first { it.id == R.id.questionnaire_agreement_next_button && it.isShown }.performClick()
        app.idleUntil(10) { server.all("questionnaire_answer").size == 2 }
        assertEquals("female", app.store.state.user.gender)
        // The agreement item is sent as ok once its checkbox is ticked, although no text was typed
        // for it.
        assertEquals(mapOf("last_name" to "Suzuki", "terms" to "ok"),
            server.all("questionnaire_answer").associate { it.attr("name") to it.attributes["value"].str() })
    }
}

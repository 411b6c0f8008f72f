/*
 * Opens a survey with one select_dialog item, prefecture, whose three choices carry group names
 * (two kanto, one kansai). It picks Kanagawa from the sheet and sends. The server's answers,
 * mapped name to value, must then hold the choice's value, kanagawa, not its label.
 */
package app.questionnaire2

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
class QuestionnaireChoiceTest {

    /** A survey's sheet row: picking a choice in the sheet shows it in the row, and it is what the server gets. */
    @Test
    fun choicePickedInTheSheetShowsInTheRowAndIsSent() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.openQuestionnaire("survey" to """[{"id":1,"priority":1,"name":"prefecture","input_type":"select_dialog","answer_type":"questionnaire_answer",
             "metadata":null,"section":null,"choices":[{"value":"tokyo","label":"Tokyo","name":"kanto"},
             {"value":"kanagawa","label":"Kanagawa","name":"kanto"},{"value":"osaka","label":"Osaka","name":"kansai"}]}]""")
        // "Not selected" is the row's text before any pick; tapping it opens the sheet that lists
        // the choices.
        app.viewWithText("Not selected").performClick()
        app.idle(1.0)
        assertTrue(app.texts().toString(), "Tokyo" in app.texts() && "Osaka" in app.texts())
        app.viewWithText("Kanagawa").performClick()
        app.idle(1.0)
        // After the pick the sheet has gone (Osaka no longer shown) and the row shows Kanagawa.
        assertTrue(app.texts().toString(), "Kanagawa" in app.texts() && "Not selected" !in app.texts() && "Osaka" !in app.texts())

        app.viewWithText("Send").performClick()
        app.idleUntil(10) { server.all("questionnaire_answer").isNotEmpty() }
        assertEquals(mapOf("prefecture" to "kanagawa"),
            server.all("questionnaire_answer").associate { it.attr("name") to it.attributes["value"].str() })
    }
}

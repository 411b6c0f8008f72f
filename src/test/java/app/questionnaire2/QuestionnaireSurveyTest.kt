package app.questionnaire2

import android.widget.EditText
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
class QuestionnaireSurveyTest {

    /** The bundled survey (age choices, a comment) opened by its deep link, answered and sent. */
    @Test
    fun surveyLinkOpensTheHostDialogAndSendsTheAnswersToTheServer() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.openQuestionnaire(path = "questionnaires/1")
        assertTrue(app.texts().toString(), "Please tell us about your visit." in app.texts() && "0/200" in app.texts())

        app.viewWithText("20-29").performClick()
        app.views().filterIsInstance<EditText>().single { it.isShown }.setText("Great sound")
        app.viewWithText("Send").performClick()
        app.idleUntil(10) { server.all("questionnaire_answer").size == 2 }
        app.idle(0.5)
        assertEquals(null, app.activity.supportFragmentManager.findFragmentByTag("questionnaire"))
        assertEquals(mapOf("age" to "20s", "comment" to "Great sound"),
            server.all("questionnaire_answer").associate { it.attr("name") to it.attributes["value"].str() })
    }
}

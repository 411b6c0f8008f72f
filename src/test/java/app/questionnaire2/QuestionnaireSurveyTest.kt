/*
 * Checks the questionnaire screens end to end against the test server. Each test opens a
 * questionnaire through `openQuestionnaire`, answers it through the real views, taps Send and
 * waits for `questionnaire_answer` records on the server. It then compares the answers by item
 * name. The second test also calls the adapter directly to rebind one holder, so it tests what a
 * recycled row shows apart from what is sent.
 */
package app.questionnaire2

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.str

/**
 * The `h1000dp` qualifier gives a tall screen, so every questionnaire row is laid out and can be
 * found among the shown views.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class QuestionnaireSurveyTest {

    /** The bundled survey (age choices, a comment) opened by its deep link, answered and sent. */
    @Test
    fun surveyLinkOpensTheHostDialogAndSendsTheAnswersToTheServer() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        // With no questionnaires passed, `ids` is empty and `containsAll` is true, so the wait
        // rests only on the store holding at least one questionnaire (the bundled survey) before
        // `questionnaires/1` is opened.
        app.openQuestionnaire(path = "questionnaires/1")
        // The survey's prompt and the text "0/200" must both be on screen before anything is
        // typed.
        assertTrue(app.texts().toString(), "Please tell us about your visit." in app.texts() && "0/200" in app.texts())

        app.viewWithText("20-29").performClick()
        // `single` fails unless exactly one shown `EditText` exists, so a second visible text
        // field would break this line.
        app.views().filterIsInstance<EditText>().single { it.isShown }.setText("Great sound")
        app.viewWithText("Send").performClick()
        // Two answers are expected, one for the age choice and one for the comment.
        app.idleUntil(10) { server.all("questionnaire_answer").size == 2 }
        app.idle(0.5)
        // Once it has sent, the dialog is gone: no fragment with the tag "questionnaire" remains.
        assertEquals(null, app.activity.supportFragmentManager.findFragmentByTag("questionnaire"))
        // The tapped label "20-29" is sent as the value "20s", so this checks the choice's value
        // and not its label.
        assertEquals(mapOf("age" to "20s", "comment" to "Great sound"),
            server.all("questionnaire_answer").associate { it.attr("name") to it.attributes["value"].str() })
    }

    /** A textarea holder recycled from a row with a shorter limit keeps the whole answer of the row it binds. */
    @Test
    fun aRecycledTextareaKeepsTheLongerAnswerOfItsNewRow() = CommerceApp.withServer { server ->
        fun textarea(id: Int, name: String, maxLength: Int) = """{"id":$id,"priority":$id,"name":"$name","input_type":"textarea",
            "answer_type":"questionnaire_answer","metadata":{"max_length":$maxLength},"choices":[],"section":null}"""
        val app = CommerceApp(server)
        // Two textarea items with length limits of 5 and 300; the second answer below is 10
        // characters, more than the first row's limit.
        app.openQuestionnaire("survey" to "[${textarea(1, "short", 5)},${textarea(2, "long", 300)}]")
        val list = app.views().filterIsInstance<RecyclerView>().single { it.adapter is QuestionnaireAdapter }
        // Each view is mapped to the holder that contains it, so rows with many views give the
        // same holder many times; `distinct` leaves one entry per row.
        val holders = app.views().mapNotNull { list.findContainingViewHolder(it) as? TextAreaViewHolder }.distinct()
        val (short, long) = listOf("short", "long").map { name -> holders.single { it.titleView.text == name } }
        short.valueField.setText("abc")
        // This text fits the long row's 300 limit but not the short row's 5.
        long.valueField.setText("0123456789")

        (list.adapter as QuestionnaireAdapter).onBindViewHolder(short, long.bindingAdapterPosition)
        // After the short holder is rebound to the long row's position, it must show all 10
        // characters and not be cut to its old limit of 5.
        assertEquals("0123456789", short.valueField.text.toString())
        // The answers sent come from each row's own value and not from the rebound holder, so the
        // short row still sends "abc".
        app.viewWithText("Send").performClick()
        app.idleUntil(10) { server.all("questionnaire_answer").size == 2 }
        assertEquals(mapOf("short" to "abc", "long" to "0123456789"),
            server.all("questionnaire_answer").associate { it.attr("name") to it.attributes["value"].str() })
    }
}

/*
 * Opens a medical questionnaire with a text_field temperature item and a select_inline cough item,
 * then answers both. It sends, confirms the AlertDialog, and expects the questionnaire fragment to
 * be gone and two answers stored on the server. Items appear with their priority number, as "1.
 * temperature" and "2. cough".
 */
package app.questionnaire2

import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import fm.radiocrazy.R
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.str

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class QuestionnaireMedicalTest {

    /** A health check opened by its deep link in the host dialog: answered, sent, confirmed, received by the server. */
    @Test
    fun medicalLinkOpensTheHostAndSendsTheConfirmedAnswersToTheServer() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.openQuestionnaire("medical" to """[{"id":1,"priority":1,"name":"temperature","input_type":"text_field","answer_type":"questionnaire_answer",
             "metadata":null,"choices":[],"section":null},
            {"id":2,"priority":2,"name":"cough","input_type":"select_inline","answer_type":"questionnaire_answer",
             "metadata":null,"choices":[{"value":"no","label":"No"},{"value":"yes","label":"Yes"}],"section":null}]""")
        assertTrue(app.texts().toString(), "1. temperature" in app.texts() && "2. cough" in app.texts())

        // The single shown EditText is the temperature row; single fails the test if there is none
        // or more than one.
        val field = app.views().filterIsInstance<EditText>().single { it.isShown }
        field.setText("36.5")
        field.onFocusChangeListener.onFocusChange(field, false) // the row takes its text on focus loss (requestFocus is refused here)
        app.viewWithText("No").performClick()
        app.idle(0.5)
        assertTrue(app.views().first { it.id == R.id.questionnaire_medical_action_button }.isEnabled) // every item answered
        app.viewWithText("Send").performClick()
        app.idle(0.5)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits for both answers to reach the server, then idles so the host can close before its
        // fragment is looked up.
        app.idleUntil(10) { server.all("questionnaire_answer").size == 2 }
        app.idle(0.5)
        assertEquals(null, app.activity.supportFragmentManager.findFragmentByTag("questionnaire"))
        // Choice values, not labels, are sent: the cough answer goes as no.
        assertEquals(mapOf("temperature" to "36.5", "cough" to "no"),
            server.all("questionnaire_answer").associate { it.attr("name") to it.attributes["value"].str() })
    }
}

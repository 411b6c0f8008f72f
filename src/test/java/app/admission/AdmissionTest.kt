/*
 * Tests the admission flow: the registration list reached through AdmissionSteps, the introduction
 * sheet opened by the admission link, and the personal info page whose agreement is a tick box.
 * After each tap the tests idle so fragment transactions and layouts settle before views are
 * searched.
 */
package app.admission

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.DialogFragment
import app.main.resolveStageColor
import app.questionnaire.QuestionnaireFragment
import fm.radiocrazy.R
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import questionnaire2.QuestionnairePersonalInfoFragment
import stubs.str

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class AdmissionTest {

    /**
     * The open questionnaire page is the child fragment tagged QUESTIONNAIRE in the admission
     * fragment's child manager; this returns null when none is open.
     */
    private fun shown(admission: AdmissionFragment) = admission.childFragmentManager.findFragmentByTag("QUESTIONNAIRE")

    @Test
    fun registrationListsEachCustomerWithItsQuestionnairesAndOpensTheirScreens() = CommerceApp.withServer { server ->
        val (app, admission) = AdmissionSteps.openRegistration(server, "medical" to "temperature", "personal_info" to "last_name")
        // The agreement's start led here. Guest and companions (the app's admission target is TICKET), each with both questionnaires, none answered.
        assertTrue(app.texts().toString(), app.texts().count { it == "Health check : Not answered" } >= 2 &&
            app.texts().count { it == "Personal information : Not answered" } >= 2 && "(No name yet)" in app.texts())

        // A health check opens the generic QuestionnaireFragment, while personal information opens
        // its own fragment.
        app.viewWithText("Health check : Not answered").performClick()
        app.idle(2.0)
        assertTrue(shown(admission).toString(), shown(admission) is QuestionnaireFragment)
        // Popping back to the list is needed before the second tap, or its row would not be on
        // screen.
        admission.childFragmentManager.popBackStack()
        app.idle(2.0)
        app.viewWithText("Personal information : Not answered").performClick()
        app.idle(2.0)
        assertTrue(shown(admission).toString(), shown(admission) is QuestionnairePersonalInfoFragment)
    }

    @Test
    fun theAdmissionLinkShowsTheIntroductionWithItsTopics() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.open("admission")
        app.idle(2.0)
        // requireView fails if the sheet has not been created yet, hence the idle before it.
        val sheet = (app.activity.supportFragmentManager.findFragmentByTag("introduction") as DialogFragment).requireView()
        fun texts(id: Int) = CommerceApp.all(sheet).filter { it.id == id }.map { (it as TextView).text.toString() }
        assertEquals(listOf("Before you come"), texts(R.id.introduction_title))
        // The four topic titles are checked in their on-screen order.
        assertEquals(listOf("Ticket", "Personal information", "Vaccination", "Health check"), texts(R.id.introduction_item_title))
        assertTrue(texts(R.id.introduction_item_description).let { it.size == 4 && it.none(String::isBlank) })
        // Each of the four topic images must have a drawable set.
        assertTrue(CommerceApp.all(sheet).filter { it.id == R.id.introduction_item_image }.let { it.size == 4 && it.all { image -> (image as ImageView).drawable != null } })
        assertEquals(listOf("Start"), texts(R.id.introduction_button))
    }

    @Test
    fun personalInfoShowsItsAgreementAsTickBoxesAndSendsItOnceTicked() = CommerceApp.withServer { server ->
        fun item(id: Int, name: String, section: String) = """{"id":$id,"priority":$id,"name":"$name","input_type":"text_field",
            "answer_type":"questionnaire_answer","metadata":null,"choices":[],"section":"$section"}"""
        // Item 1 is a text field and item 2 the agreement.
        val (app, _) = AdmissionSteps.openRegistrationOf(server, "personal_info" to "[${item(1, "last_name", "name")}, ${item(2, "terms", "agreement")}]")
        app.viewWithText("Personal information : Not answered").performClick()
        app.idle(2.0)
        // No text may still hold an unfilled "%1$s" placeholder, and only the last name shows an
        // EditText, so the agreement is not a text field.
        assertTrue(app.texts().toString(), app.texts().none { "%1\$s" in it } && app.views().count { it is EditText && it.isShown } == 1)
        app.views().filterIsInstance<EditText>().single { it.isShown }.setText("Suzuki")
        val done = app.views().first { it.id == R.id.questionnaire_personal_info_next_button }
        assertFalse(done.isEnabled) // until the agreement is ticked
        app.views().first { it.id == R.id.questionnaire_agreement_item_checkbox && it.isShown }.performClick()
        // Ticking the box enables the button; the contrast check below uses 4.5:1, the WCAG AA
        // minimum for normal text.
        assertTrue(done.isEnabled)
        // Its label, in the primary text colour, reads on the primary colour it is filled with.
        assertTrue(ColorUtils.calculateContrast((done as TextView).currentTextColor, app.activity.resolveStageColor("colorPrimary")!!) >= 4.5)
        done.performClick()
        // Waits until both answers reach the server.
        app.idleUntil(10) { server.all("questionnaire_answer").size == 2 }
        // The ticked agreement is sent as "ok" next to the typed last name.
        assertEquals(mapOf("last_name" to "Suzuki", "terms" to "ok"), server.all("questionnaire_answer").associate { it.attr("name") to it.attributes["value"].str() })
    }
}

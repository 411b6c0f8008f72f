package app.admission

import app.questionnaire.QuestionnaireFragment
import app.questionnaire2.openQuestionnaire
import fm.radiocrazy.R
import merch.CommerceApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import questionnaire2.QuestionnairePersonalInfoFragment
import stubs.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class AdmissionTest {

    private fun item(name: String, section: String?) = """[{"id":1,"priority":1,"name":"$name","input_type":"text_field",
        "answer_type":"questionnaire_answer","metadata":null,"choices":[],"section":${section?.let { "\"$it\"" }}}]"""

    /** The admission link, with a medical and a personal-info questionnaire on the server; the agreement's start tapped. */
    private fun openRegistration(server: StandInServer): Pair<CommerceApp, AdmissionFragment> {
        val app = CommerceApp(server)
        app.openQuestionnaire("medical" to item("temperature", null), "personal_info" to item("last_name", "name"), path = "admission")
        val admission = app.activity.supportFragmentManager.findFragmentByTag("overlay") as AdmissionFragment
        (app.activity.supportFragmentManager.findFragmentByTag("introduction") as? androidx.fragment.app.DialogFragment)?.dismiss()
        app.idle(0.5)
        assertTrue(app.texts().toString(), "Start" in app.texts())
        app.views().first { it.id == R.id.agreement_button && it.isShown }.performClick()
        app.idle(2.0)
        return app to admission
    }

    private fun shown(admission: AdmissionFragment) = admission.childFragmentManager.findFragmentByTag("QUESTIONNAIRE")

    @Test
    fun registrationListsEachCustomerWithItsQuestionnairesAndOpensTheirScreens() = CommerceApp.withServer { server ->
        val (app, admission) = openRegistration(server)
        // Guest and companions (the app's admission target is TICKET), each with both questionnaires, none answered.
        assertTrue(app.texts().toString(), app.texts().count { it == "Health check : Not answered" } >= 2 &&
            app.texts().count { it == "Personal information : Not answered" } >= 2 && "(No name yet)" in app.texts())

        app.viewWithText("Health check : Not answered").performClick()
        app.idle(2.0)
        assertTrue(shown(admission).toString(), shown(admission) is QuestionnaireFragment)
        admission.childFragmentManager.popBackStack()
        app.idle(2.0)
        app.viewWithText("Personal information : Not answered").performClick()
        app.idle(2.0)
        assertTrue(shown(admission).toString(), shown(admission) is QuestionnairePersonalInfoFragment)
    }
}

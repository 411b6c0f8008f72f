package app.admission

import app.questionnaire2.openQuestionnaire
import app.questionnaire2.textItem
import fm.radiocrazy.R
import merch.CommerceApp
import org.junit.Assert.assertTrue
import stubs.StandInServer

/** Steps shared by the admission completion and image questionnaire tests. */
object AdmissionSteps {
    /** Starts the app with [types] (type to item name) on the server, opens the admission link and taps the agreement's start. */
    fun openRegistration(server: StandInServer, vararg types: Pair<String, String>) =
        openRegistrationOf(server, *types.map { (type, name) -> type to textItem(name) }.toTypedArray())

    /** As [openRegistration], with each questionnaire's items JSON. */
    fun openRegistrationOf(server: StandInServer, vararg questionnaires: Pair<String, String>): Pair<CommerceApp, AdmissionFragment> {
        val app = CommerceApp(server)
        app.openQuestionnaire(*questionnaires, path = "admission")
        val admission = app.activity.supportFragmentManager.findFragmentByTag("overlay") as AdmissionFragment
        (app.activity.supportFragmentManager.findFragmentByTag("introduction") as? androidx.fragment.app.DialogFragment)?.dismiss()
        app.idle(0.5)
        app.views().first { it.id == R.id.agreement_button && it.isShown }.performClick()
        app.idle(2.0)
        assertTrue(app.texts().toString(), "(No name yet)" in app.texts())
        return app to admission
    }
}

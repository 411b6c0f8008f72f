package app.admission

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import app.festival.Customer
import com.solbevia.fespli.model.QuestionnaireType
import app.questionnaire2.addQuestionnaire
import app.questionnaire2.textItem
import fm.radiocrazy.R
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.StandInServer
import stubs.Res

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class AdmissionCompletionTest {

    /**
     * The guest answers personal info, the health check ([temperature]) and a PCR test photo, each sent as its page
     * sends it; the completion is offered only once all three are answered, and is then opened from the guest's row.
     */
    private fun openCompletion(server: StandInServer, temperature: String, checkDateId: String? = null): CommerceApp {
        // The health check of a date: the guest's row chooses the first date not over yet (id 1, Dec 27).
        checkDateId?.let { server.addQuestionnaire("medical", textItem("temperature")).relationships["festival_date"] = Res.ref("festival_date", it) }
        val (app, admission) = AdmissionSteps.openRegistration(server, "personal_info" to "name", "pcr_test" to "image",
            *listOfNotNull(("medical" to "temperature").takeIf { checkDateId == null }).toTypedArray())
        val helper = admission.getAdmissionState()!!
        fun answer(type: QuestionnaireType, name: String, value: String) {
            val result = helper.requestResult(helper.getNonSurveyQuestionnaires().first { it.type == type }.id, Customer.GuestCustomer)
            if (name == "image") helper.store.state.stores.draftStore.saveImage(app.activity,
                Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888), result.key(), "image_local")
            result.setAnswer(name, value, null)
            admission.onQuestionnaireSubmitted(result)
        }
        answer(QuestionnaireType.PERSONAL_INFO, "name", "Rin Aoki")
        answer(QuestionnaireType.MEDICAL, "temperature", temperature)
        app.idle(1.5)
        assertFalse(app.texts().toString(), "Show admission" in app.texts()) // no certificate yet
        answer(QuestionnaireType.PCR_TEST, "image", "true")
        app.idleUntil(5) { "Show admission" in app.texts() }
        assertTrue(app.texts().toString(), app.texts().count { it == "PCR test : Answered" } == 1 && "Rin Aoki" in app.texts()
            && "Show admission" in app.texts())

        app.viewWithText("Show admission").performClick()
        app.idle(1.0)
        assertTrue(admission.childFragmentManager.findFragmentByTag("COMPLETION") is AdmissionCompletionFragment)
        return app
    }

    @Test
    fun answeredQuestionnairesOpenTheCompletionWithHeaderInfoAndImageRows() = CommerceApp.withServer { server ->
        val app = openCompletion(server, "36.5")
        val texts = app.texts()
        assertTrue(texts.toString(), listOf("OK", "Show this screen at the entrance.", "Name", "Rin Aoki", "Certificate", "PCR test")
            .all { it in texts })
        assertFalse(app.views().any { it.id == R.id.admission_completion_header_alert && it.isShown })
        val photo = app.shown(R.id.admission_completion_image_image_view) as ImageView
        assertEquals(4, (photo.drawable as BitmapDrawable).bitmap.width)
    }

    /** A health check of the chosen date answered "ng" puts the medical alert in the header. */
    @Test
    fun healthCheckAnsweredNgShowsTheAlertInTheHeader() = CommerceApp.withServer { server ->
        val app = openCompletion(server, "ng", checkDateId = "1")
        assertTrue(app.texts().toString(),
            "Your health check needs attention. Please talk to the staff at the entrance." in app.texts())
    }
}

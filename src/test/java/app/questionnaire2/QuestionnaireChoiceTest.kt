package app.questionnaire2

import app.action.Action
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.service.QuestionnaireUpdater
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.str

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class QuestionnaireChoiceTest {

    /** A survey's sheet row: picking a choice in the sheet shows it in the row, and it is what the server gets. */
    @Test
    fun choicePickedInTheSheetShowsInTheRowAndIsSent() = CommerceApp.withServer { server ->
        val q = server.add("questionnaire", Json.parseToJsonElement("""{"priority":1,"questionnaire_type":"survey",
            "title":"Where","subtitle":null,"message":null,"start_at":null,"finish_at":null,"is_editable":true,"items":[
            {"id":1,"priority":1,"name":"prefecture","input_type":"select_dialog","answer_type":"questionnaire_answer",
             "metadata":null,"section":null,"choices":[{"value":"tokyo","label":"Tokyo","name":"kanto"},
             {"value":"kanagawa","label":"Kanagawa","name":"kanto"},{"value":"osaka","label":"Osaka","name":"kansai"}]}]}""").jsonObject,
            mapOf("festival_date" to JsonObject(mapOf("data" to JsonNull))))
        val app = CommerceApp(server)
        QuestionnaireUpdater.refreshIfWaiting(true)
        app.idleUntil(10) { app.store.state.questionnaires.any { it.id.toString() == q.id } }
        app.store.dispatch(Action.OpenUrl(DeepLink.create("questionnaires/${q.id}", RuntimeEnvironment.getApplication())!!))
        app.idle(2.0)
        app.viewWithText("Not selected").performClick()
        app.idle(1.0)
        assertTrue(app.texts().toString(), "Tokyo" in app.texts() && "Osaka" in app.texts())
        app.viewWithText("Kanagawa").performClick()
        app.idle(1.0)
        assertTrue(app.texts().toString(), "Kanagawa" in app.texts() && "Not selected" !in app.texts() && "Osaka" !in app.texts())

        app.viewWithText("Send").performClick()
        app.idleUntil(10) { server.all("questionnaire_answer").isNotEmpty() }
        assertEquals(mapOf("prefecture" to "kanagawa"),
            server.all("questionnaire_answer").associate { it.attr("name") to it.attributes["value"].str() })
    }
}

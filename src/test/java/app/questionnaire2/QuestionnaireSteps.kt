package app.questionnaire2

import com.solbevia.fespli.service.QuestionnaireUpdater
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import merch.CommerceApp
import stubs.StandInServer

/**
 * Puts [questionnaires] (its type to its items' JSON array) on the server, has the app fetch them, then opens [path]
 * as a tapped link does: by default the last one's own link, `questionnaires/<id>`.
 */
fun CommerceApp.openQuestionnaire(vararg questionnaires: Pair<String, String>, path: String? = null) {
    val ids = questionnaires.map { (type, items) -> server.addQuestionnaire(type, items).id }
    // Asks again while a fetch that started before these were added is still running (it is skipped then).
    idleUntil(10) { store.state.questionnaires.map { it.id.toString() }.containsAll(ids) && store.state.questionnaires.isNotEmpty()
        || false.also { QuestionnaireUpdater.refreshIfWaiting(true) } }
    check(store.state.questionnaires.map { it.id.toString() }.containsAll(ids)) { "The app did not fetch questionnaires $ids." }
    open(path ?: "questionnaires/${ids.last()}")
    idle(2.0)
}

/** One text item named [name], as a questionnaire's items JSON. */
fun textItem(name: String) = """[{"id":1,"priority":1,"name":"$name","input_type":"text_field",
    "answer_type":"questionnaire_answer","metadata":null,"choices":[],"section":null}]"""

/** Puts an undated questionnaire of [type] (titled by its type) with [items] (a JSON array) on the server. */
fun StandInServer.addQuestionnaire(type: String, items: String) = add("questionnaire",
    Json.parseToJsonElement("""{"priority":1,"questionnaire_type":"$type","title":"$type","subtitle":null,"message":null,
        "start_at":null,"finish_at":null,"is_editable":true,"items":$items}""").jsonObject,
    mapOf("festival_date" to JsonObject(mapOf("data" to JsonNull))))

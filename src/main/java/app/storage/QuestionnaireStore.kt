/*
 * Reads the questionnaires bundled as a raw resource, and writes a list of questionnaires to an
 * app file whose name can carry a prefix. The bundled file is decoded as an API envelope and
 * converted by Questionnaire.fromResource, while save encodes the model list directly.
 */
package app.storage

import android.content.Context
import app.main.writeTextFile
import app.network.ApiSerialModule
import app.network.createJson
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.api.QuestionnaireAttributes
import com.solbevia.fespli.api.QuestionnaireRelationships
import com.solbevia.fespli.model.Questionnaire
import fm.radiocrazy.R
import java.io.FileNotFoundException
import java.io.UnsupportedEncodingException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

data class QuestionnaireStore(
    val prefix: String?
) {
    /**
     * Parses the bundled questionnaires as an API envelope with attributes and relationships;
     * save saves a flat model list instead.
     */
    fun loadBundled(context: Context): List<Questionnaire> {
        val resources = context.resources
        // use closes the reader even if reading fails, and the whole resource is read into memory
        // as one string.
        val json = resources.openRawResource(R.raw.questionnaires).bufferedReader().use { s -> s.readText() }
        return Questionnaire.fromResource(createJson().let {
            it.decodeFromString<APIResource<List<APIResourceData<QuestionnaireAttributes, QuestionnaireRelationships>>, Nothing, APIResourceMeta>>(json)
        })
    }

    @Throws(FileNotFoundException::class, UnsupportedEncodingException::class)
    fun save(context: Context, items: List<Questionnaire>) {
        val json = createJson()
        context.writeTextFile(fileName("questionnaires.json"), json.encodeToString<List<Questionnaire>>(items))
    }

    // Prepends the prefix, if any, to the file name.
    fun fileName(filename: String): String {
        // For example, prefix "a" gives "a_questionnaires.json", and a null prefix leaves the name
        // unchanged.
        return prefix?.let { "${it}_$filename" } ?: filename
    }
}

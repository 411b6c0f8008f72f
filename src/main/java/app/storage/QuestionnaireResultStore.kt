/*
 * Keeps questionnaire results as one JSON list in shared preferences, and their images as private
 * app files. Every lookup decodes the whole list again. saveResult loads the list, replaces the
 * entry with an equal key or appends one, then writes the list back. Image files are named from
 * the key's built string, an underscore and the given name, and loadImage tries the "_local" name
 * before the "_remote" one.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.festival.QuestionnaireResultKey
import app.network.ApiSerialModule
import app.network.createJson
import com.solbevia.fespli.model.QuestionnaireResult
import java.io.FileOutputStream
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

data class QuestionnaireResultStore(
    val sharedPreferences: SharedPreferences
) {
    // Prefers the locally saved image and falls back to the remote copy.
    fun loadImage(context: Context, key: QuestionnaireResultKey, filename: String): Bitmap? {
        // For a name "photo", this reads "<key>_photo_local" first and then "<key>_photo_remote".
        var file = filename + "_local"
        var img = readImage(context, key, file)
        if (img == null) {
            file = filename + "_remote"
            img = readImage(context, key, file)
        }
        return img
    }

    fun readImage(context: Context, key: QuestionnaireResultKey, filename: String): Bitmap? {
        // A missing file or a read error becomes null here, and decodeByteArray also gives null
        // for bytes it cannot decode.
        return runCatching {
            val filename = key.buildKey() + "_" + filename
            val b = context.openFileInput(filename).use { ins -> ins.readBytes() }
            BitmapFactory.decodeByteArray(b, 0, b.size)
        }.getOrNull()
    }

    /**
     * No suffix is added here, so the caller must pass a name ending in "_local" or "_remote" for
     * loadImage to find the file.
     */
    fun saveImage(context: Context, img: Bitmap, key: QuestionnaireResultKey, filename: String) {
        val filename = key.buildKey() + "_" + filename
        val fos: FileOutputStream = context.openFileOutput(filename, Context.MODE_PRIVATE)
        fos.use {
            img.compress(Bitmap.CompressFormat.PNG, 100, it)
            it.flush()
        }
    }

    /**
     * A newly created result is not stored until it is passed to saveResult.
     */
    fun findOrCreate(key: QuestionnaireResultKey): QuestionnaireResult {
        return find(key)
            ?: QuestionnaireResult(
                questionnaireId = key.questionnaireId,
                category = key.category,
                ticketId = key.ticketId,
                answers = mutableListOf(),
                completed = false
            )
    }

    // QuestionnaireSubmitter marks results submitted from its own thread while the screens save new
    // answers, so the read-modify-write of the whole list runs one at a time.
    @Synchronized
    fun saveResult(result: QuestionnaireResult) {
        val list = loadResults() ?: ArrayList()
        // This is null when no stored result has the same key, so the result is appended.
        val index = list.indexOfFirst { it.toKey() == result.toKey() }.takeIf { it >= 0 }
        if (index != null) {
            list[index] = result
        }else {
            list.add(result)
        }
        writeFile(list)
    }

    fun hasAnswers(): Boolean {
        return loadResults()?.any { it.answers.isNotEmpty() } ?: false
    }

    fun loadResults(): ArrayList<QuestionnaireResult>? {
        // Returns null when nothing has been saved yet. Copying into an ArrayList lets saveResult
        // change the list in place.
        return sharedPreferences.getString("questionnaire_results", null)?.let { json ->
            createJson().let {
                it.decodeFromString<List<QuestionnaireResult>>(json)
            }
        }?.let {
            ArrayList(it)
        }
    }

    fun writeFile(results: ArrayList<QuestionnaireResult>) {
        sharedPreferences.edit()
            .putString("questionnaire_results",
                createJson()
                    .encodeToString<ArrayList<QuestionnaireResult>>(results)
            )
            .apply()
    }

    fun find(key: QuestionnaireResultKey): QuestionnaireResult? {
        return loadResults()?.firstOrNull { it.toKey() == key }
    }
}

package app.storage

import android.content.Context
import app.main.writeTextFile
import app.network.ApiSerialModule
import app.network.createJson
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.MediaData
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.model.Media
import fm.radiocrazy.R
import java.io.FileNotFoundException
import java.io.UnsupportedEncodingException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

data class MediaStore(
    val prefix: String?
) {
    /**
     * Reads the bundled media list; the raw file must use the API envelope shape, unlike the flat
     * list that save produces.
     */
    fun loadBundled(context: Context): List<Media> {
        val resources = context.resources
        val json = resources.openRawResource(R.raw.media).bufferedReader().use { s -> s.readText() }
        return Media.fromResponse(createJson().let {
            it.decodeFromString<APIResource<List<MediaData>, Nothing, APIResourceMeta>>(json)
        })
    }

    @Throws(FileNotFoundException::class, UnsupportedEncodingException::class)
    fun save(context: Context, items: List<Media>) {
        val json = createJson()
        // With prefix "a" this writes "a_media.json"; with no prefix, "media.json".
        context.writeTextFile(fileName("media.json"), json.encodeToString<List<Media>>(items))
    }

    // Prepends the prefix, if any, to the file name.
    fun fileName(filename: String): String {
        return prefix?.let { "${it}_$filename" } ?: filename
    }
}

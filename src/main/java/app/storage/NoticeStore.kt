package app.storage

import android.content.Context
import app.main.writeTextFile
import app.network.ApiSerialModule
import app.network.createJson
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.api.NoticeAttributes
import com.solbevia.fespli.model.Notice
import fm.radiocrazy.R
import java.io.FileNotFoundException
import java.io.UnsupportedEncodingException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

data class NoticeStore(
    val prefix: String?
) {
    /**
     * Parses the bundled notices as an API envelope of resource data; save saves a flat list,
     * so its output cannot be read back here.
     */
    fun loadBundled(context: Context): List<Notice> {
        val resources = context.resources
        val json = resources.openRawResource(R.raw.notices).bufferedReader().use { s -> s.readText() }
        return Notice.fromResponse(createJson().let {
            it.decodeFromString<APIResource<List<APIResourceData<NoticeAttributes, Nothing>>, Nothing, APIResourceMeta>>(json)
        })
    }

    @Throws(FileNotFoundException::class, UnsupportedEncodingException::class)
    fun save(context: Context, items: List<Notice>) {
        val json = createJson()
        // With prefix "a" the file is "a_notices.json"; a null prefix leaves "notices.json".
        context.writeTextFile(fileName("notices.json"), json.encodeToString<List<Notice>>(items))
    }

    // Prepends the prefix, if any, to the file name.
    fun fileName(filename: String): String {
        return prefix?.let { "${it}_$filename" } ?: filename
    }
}

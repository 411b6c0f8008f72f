package app.storage

import android.content.Context
import app.main.writeTextFile
import app.network.ApiSerialModule
import app.network.createJson
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.MerchData
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.model.MerchItem
import fm.radiocrazy.R
import java.io.FileNotFoundException
import java.io.UnsupportedEncodingException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

data class MerchesStore(
    val prefix: String?
) {
    /**
     * Reads the bundled merch list, which must be in the API envelope form rather than the flat
     * list that save saves.
     */
    fun loadBundled(context: Context): List<MerchItem> {
        val resources = context.resources
        val json = resources.openRawResource(R.raw.merches).bufferedReader().use { s -> s.readText() }
        return MerchItem.fromResource(createJson().let {
            it.decodeFromString<APIResource<List<MerchData>, Nothing, APIResourceMeta>>(json)
        })
    }

    @Throws(FileNotFoundException::class, UnsupportedEncodingException::class)
    fun save(context: Context, items: List<MerchItem>) {
        val json = createJson()
        // With prefix "a" the file is "a_merches.json"; with a null prefix, "merches.json".
        context.writeTextFile(fileName("merches.json"), json.encodeToString<List<MerchItem>>(items))
    }

    // Prepends the prefix, if any, to the file name.
    fun fileName(filename: String): String {
        return prefix?.let { "${it}_$filename" } ?: filename
    }
}

package app.storage

import android.content.Context
import app.main.writeTextFile
import app.network.ApiSerialModule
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
     * list that writeJson saves.
     */
    fun loadFromRaw(context: Context): List<MerchItem> {
        val resources = context.resources
        val json = resources.openRawResource(R.raw.merches).bufferedReader().use { s -> s.readText() }
        return MerchItem.fromResource(ApiSerialModule.createJson().let {
            it.decodeFromString<APIResource<List<MerchData>, Nothing, APIResourceMeta>>(json)
        })
    }

    @Throws(FileNotFoundException::class, UnsupportedEncodingException::class)
    fun writeJson(context: Context, items: List<MerchItem>) {
        val json = ApiSerialModule.createJson()
        // With prefix "a" the file is "a_merches.json"; with a null prefix, "merches.json".
        context.writeTextFile(filePathRoot("merches.json"), json.encodeToString<List<MerchItem>>(items))
    }

    // Prepends the prefix, if any, to the file name.
    fun filePathRoot(filename: String): String {
        return prefix?.let { "${it}_$filename" } ?: filename
    }
}

/*
 * Loads the bundled string table into one LocalizableStrings object and saves that object to a
 * single prefixed file. Unlike the list stores, the decoded resource holds a single data item with
 * Nothing for its relationships and for its second part. The whole resource is passed to the
 * LocalizableStrings constructor.
 */
package app.storage

import android.content.Context
import app.main.writeTextFile
import app.network.ApiSerialModule
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.LocalizableStringsAttributes
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.model.LocalizableStrings
import fm.radiocrazy.R
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

data class LocalizableStringStore(val prefix: String?) {

    fun fileName(base: String) = if (prefix != null) "${prefix}_${base}" else base

    fun loadBundled(context: Context): LocalizableStrings {
        // Reads the bundled raw resource, not the file that save writes.
        val json =
            context.resources.openRawResource(R.raw.strings).bufferedReader().use { it.readText() }
        val retrofit = ApiSerialModule.createRetrofit()
        // The data part is typed as a single object rather than a list, so the JSON must hold one
        // object there for decoding to succeed.
        val apiResource = retrofit.decodeFromString<APIResource<
            APIResourceData<LocalizableStringsAttributes, Nothing>,
            Nothing,
            APIResourceMeta>>(json)
        return LocalizableStrings(apiResource)
    }

    fun save(
        context: Context,
        localizableStrings: LocalizableStrings,
    ) {
        val retrofit = ApiSerialModule.createRetrofit()
        // With prefix "fest" the file name becomes "fest_strings.json".
        val filename = fileName("strings.json")
        context.writeTextFile(filename, retrofit.encodeToString(localizableStrings))
    }
}

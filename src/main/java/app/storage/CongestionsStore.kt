/*
 * Loads the congestion list bundled as a raw resource and saves a list as JSON to a text file
 * whose name can carry a prefix. It can also seed that file from the bundle. The bundled JSON is
 * decoded as an API resource and turned into Congestion models by Congestion.fromResponse.
 */
package app.storage

import android.content.Context
import app.main.fileExists
import app.main.writeTextFile
import app.network.createJson
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.CongestionAttributes
import com.solbevia.fespli.api.CongestionRelationships
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.model.Congestion
import fm.radiocrazy.R
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

data class CongestionsStore(val prefix: String?) {
    fun loadBundled(context: Context): List<Congestion> {
        // The reader is closed by use once the whole text is read.
        val congestionsJsonString =
            context.resources.openRawResource(R.raw.congestions).bufferedReader().use {
                it.readText()
            }
        return (createJson().decodeFromString<APIResource<List<APIResourceData<CongestionAttributes, CongestionRelationships>>, Nothing, APIResourceMeta>>(congestionsJsonString)).let {
            Congestion.fromResponse(it)
        }
    }

    fun save(context: Context, congestions: List<Congestion>) {
        val json = createJson()
        context.writeTextFile(fileName("congestions.json"), json.encodeToString(congestions))
    }

    /**
     * A null prefix keeps congestions.json; prefix "a" gives a_congestions.json.
     */
    fun fileName(name: String) = if (prefix == null) name else "${prefix}_$name"

    fun storeBundled(context: Context) {
        // Seeds only when the file is missing, so a list saved later is never overwritten by the
        // bundled copy.
        if (!context.fileExists(fileName("congestions.json"))) {
            save(context, loadBundled(context))
        }
    }
}

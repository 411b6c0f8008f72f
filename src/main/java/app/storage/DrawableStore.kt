/*
 * Reads the drawable definitions bundled as a raw resource, decoding the JSON as an API resource
 * list wrapped in Drawables. It writes a Drawables value as JSON to a text file whose name can
 * carry a prefix.
 */
package app.storage

import android.content.Context
import app.main.writeTextFile
import app.network.createJson
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.DrawableAttributes
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.model.Drawables
import fm.radiocrazy.R
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

data class DrawableStore(val prefix: String?) {
    fun loadBundled(context: Context): Drawables {
        // use closes the resource stream even if reading fails.
        val drawablesJsonString = context.resources.openRawResource(R.raw.drawables).bufferedReader().use {
            it.readText()
        }
        return Drawables(createJson().decodeFromString<APIResource<List<APIResourceData<DrawableAttributes, Nothing>>, Nothing, APIResourceMeta>>(drawablesJsonString))
    }

    fun save(context: Context, drawables: Drawables) {
        val json = createJson()
        context.writeTextFile(fileName("drawables.json"), json.encodeToString(drawables))
    }

    /**
     * A null prefix keeps drawables.json; prefix "a" gives a_drawables.json.
     */
    fun fileName(name: String) = if (prefix == null) name else "${prefix}_$name"
}

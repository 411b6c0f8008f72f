/*
 * Reads the colour set bundled as a raw resource and writes a colour set to a text file whose name
 * can carry a prefix. The bundled JSON is decoded as an API resource list and wrapped in Colors.
 * save writes Colors' own serialized form.
 */
package app.storage

import android.content.Context
import app.main.writeTextFile
import app.network.createJson
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.ColorAttributes
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.model.Colors
import fm.radiocrazy.R
import kotlinx.serialization.decodeFromString

data class ColorStore(val prefix: String?) {
    /**
     * Always reads the bundled raw resource, never the file written by save.
     */
    fun loadBundled(context: Context): Colors {
        // use closes the resource stream even when reading throws.
        val colorsJsonString = context.resources.openRawResource(R.raw.colors).bufferedReader()
            .use { it.readText() }
        return Colors(
            (createJson().decodeFromString<APIResource<List<APIResourceData<ColorAttributes, Nothing>>, Nothing, APIResourceMeta>>(colorsJsonString))
        )
    }

    fun save(context: Context, colors: Colors) {
        val json = createJson()
        context.writeTextFile(fileName("colors.json"), json.encodeToString(Colors.serializer(), colors))
    }

    /**
     * With prefix "a" the name colors.json becomes a_colors.json; with a null prefix it stays
     * colors.json.
     */
    fun fileName(name: String) = if (prefix == null) name else "${prefix}_$name"
}

/*
 * Parses the bundled information JSON into Information entries and InformationCategory values, and
 * persists both lists to two prefixed files. loadBundled decodes one APIResource that is typed
 * with entry data and with category data whose relationships are Nothing, and derives categories
 * before entries. save then serializes each list separately, each with a serializer requested from
 * ApiSerialModule.createRetrofit().
 */
package app.storage

import android.content.Context
import app.main.writeTextFile
import app.network.ApiSerialModule
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.InformationAttributes
import com.solbevia.fespli.api.InformationCategoryAttributes
import com.solbevia.fespli.api.InformationRelationships
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.model.Information
import com.solbevia.fespli.model.InformationCategory
import fm.radiocrazy.R
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

data class InformationStore(val prefix: String?) {

    fun fileName(base: String) = if (prefix != null) "${prefix}_${base}" else base

    fun loadBundled(context: Context): Pair<List<Information>, List<InformationCategory>> {
        // Loads from the bundled raw resource rather than from the files that save
        // writes.
        val json =
            context.resources.openRawResource(R.raw.information).bufferedReader().use { it.readText() }
        val retrofit = ApiSerialModule.createRetrofit()
        val apiResource = retrofit.decodeFromString<APIResource<
            List<APIResourceData<InformationAttributes, InformationRelationships>>,
            List<APIResourceData<InformationCategoryAttributes, Nothing>>,
            APIResourceMeta>>(json)
        // Categories are built before the entries because Information.fromResource needs the
        // category list as input.
        val categories = InformationCategory.fromResource(apiResource)
        val information = Information.fromResource(apiResource, categories)
        // The pair is returned as (entries, categories), the same order in which save takes them.
        return information to categories
    }

    fun save(
        context: Context,
        items: List<Information>,
        categories: List<InformationCategory>,
    ) {
        val retrofit = ApiSerialModule.createRetrofit()
        val informationFilename = fileName("information.json")
        val informationCategoriesFilename = fileName("information_categories.json")
        // The two writes are separate calls, so if the second one throws, the entries file is
        // already written without its matching categories file.
        context.writeTextFile(informationFilename, retrofit.encodeToString(items))
        context.writeTextFile(informationCategoriesFilename, retrofit.encodeToString(categories))
    }
}

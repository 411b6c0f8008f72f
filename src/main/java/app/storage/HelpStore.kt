/*
 * Turns the bundled help JSON into Help and HelpCategory models, and writes such lists to two
 * files whose names carry an optional prefix. loadBundled decodes the resource with the serializer
 * from ApiSerialModule.createRetrofit(), then builds the categories and, from them, the helps.
 * save encodes each list with a newly requested serializer into its own file.
 */
package app.storage

import android.content.Context
import app.main.writeTextFile
import app.network.ApiSerialModule
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.HelpAttributes
import com.solbevia.fespli.api.HelpCategoryAttributes
import com.solbevia.fespli.api.HelpRelationships
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.model.Help
import com.solbevia.fespli.model.HelpCategory
import fm.radiocrazy.R
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * This is a data class, so two stores with the same prefix are equal and write to the same files.
 */
data class HelpStore(val prefix: String?) {

    /**
     * Prefix "fest" gives "fest_helps.json", while a null prefix leaves "helps.json" unchanged.
     */
    fun fileName(base: String) = if (prefix != null) "${prefix}_${base}" else base

    fun loadBundled(context: Context): Pair<List<Help>, List<HelpCategory>> {
        // Reads the bundled raw resource, not the files that save writes.
        val json =
            context.resources.openRawResource(R.raw.helps).bufferedReader().use { it.readText() }
        val retrofit = ApiSerialModule.createRetrofit()
        val apiResource = retrofit.decodeFromString<APIResource<
            List<APIResourceData<HelpAttributes, HelpRelationships>>,
            List<APIResourceData<HelpCategoryAttributes, Nothing>>,
            APIResourceMeta>>(json)
        // Categories are built first because Help.fromResource takes them as its second argument.
        val categories = HelpCategory.fromResource(apiResource)
        val helps = Help.fromResource(apiResource, categories)
        return helps to categories
    }

    fun save(context: Context, items: List<Help>, categories: List<HelpCategory>) {
        val retrofit = ApiSerialModule.createRetrofit()
        val helpsFilename = fileName("helps.json")
        val helpCategoriesFilename = fileName("help_categories.json")
        context.writeTextFile(helpsFilename, retrofit.encodeToString(items))
        context.writeTextFile(helpCategoriesFilename, retrofit.encodeToString(categories))
    }
}

/*
 * Decodes the bundled home JSON into HomeItem models and writes a list of them to one file whose
 * name carries the optional prefix. Both methods request a serializer from
 * ApiSerialModule.createRetrofit() on each call, and the store itself holds only prefix.
 */
package app.storage

import android.content.Context
import app.main.writeTextFile
import app.network.ApiSerialModule
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.HomeItemAttributes
import com.solbevia.fespli.api.HomeItemIncludedData
import com.solbevia.fespli.api.HomeItemRelationships
import com.solbevia.fespli.model.HomeItem
import fm.radiocrazy.R
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

data class HomeStore(val prefix: String?) {

    fun fileName(base: String) = if (prefix != null) "${prefix}_${base}" else base

    fun loadBundled(context: Context): ArrayList<HomeItem> {
        // The source is always the bundled raw resource, never the file that save writes.
        val json =
            context.resources.openRawResource(R.raw.home).bufferedReader().use { it.readText() }
        val retrofit = ApiSerialModule.createRetrofit()
        // Here the second type argument is a plain list of HomeItemIncludedData rather than
        // resource data. Nothing catches a decoding error, so it reaches the caller.
        val apiResource = retrofit.decodeFromString<APIResource<
            List<APIResourceData<HomeItemAttributes, HomeItemRelationships>>,
            List<HomeItemIncludedData>,
            APIResourceMeta>>(json)
        // Copied into an ArrayList so the result matches the type save accepts.
        return ArrayList(HomeItem.fromResource(apiResource))
    }

    fun save(context: Context, items: ArrayList<HomeItem>) {
        val retrofit = ApiSerialModule.createRetrofit()
        // With prefix "fest" this is "fest_home.json", and with a null prefix it is "home.json".
        val filename = fileName("home.json")
        context.writeTextFile(filename, retrofit.encodeToString(items))
    }
}

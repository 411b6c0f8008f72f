/*
 * Builds map state from the bundled spots JSON and persists it as five JSON files that share an
 * optional prefix. loadBundled decodes one resource and lets MapStateData.fromResponse derive the
 * state from it. storeBundled seeds the files from that bundle only when the spots file is
 * missing. save writes the map, spots, spot categories, ground overlays and areas, in that order.
 */
package app.storage

import android.content.Context
import app.festival.MapStateData
import app.main.fileExists
import app.main.writeTextFile
import app.network.ApiSerialModule
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.MapMeta
import com.solbevia.fespli.api.SpotAttributes
import com.solbevia.fespli.api.SpotIncludedData
import com.solbevia.fespli.api.SpotRelationships
import com.solbevia.fespli.model.Area
import com.solbevia.fespli.model.GroundOverlay
import com.solbevia.fespli.model.Location
import com.solbevia.fespli.model.Map
import com.solbevia.fespli.model.Spot
import com.solbevia.fespli.model.SpotCategory
import fm.radiocrazy.R
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

data class MapStore(val prefix: String?) {

    /**
     * Prefix "fest" turns "areas.json" into "fest_areas.json". storeBundled and save both build
     * their file names here, so they check and write the same names.
     */
    fun fileName(base: String) = if (prefix != null) "${prefix}_${base}" else base

    fun loadBundled(context: Context): MapStateData {
        val spotJson =
            context.resources.openRawResource(R.raw.spots).bufferedReader().use { it.readText() }
        val retrofit = ApiSerialModule.createRetrofit()
        // This resource uses MapMeta instead of APIResourceMeta, and the returned MapStateData is
        // built from this one decoded resource alone.
        val spotResource = retrofit.decodeFromString<APIResource<
            List<APIResourceData<SpotAttributes, SpotRelationships>>,
            List<SpotIncludedData>,
            MapMeta>>(spotJson)
        return MapStateData.fromResponse(spotResource)
    }

    fun storeBundled(context: Context) {
        val mapFile = fileName("spots.json")
        // Only spots.json is checked, and save writes it after map.json. If that write
        // fails, the next call seeds again and rewrites every file.
        if (!fileExists(context, mapFile)) {
            // Seeding goes through loadBundled, so the bundle is read and decoded only when the
            // spots file is missing.
            save(context, loadBundled(context))
        }
    }

    fun save(context: Context, mapStateData: MapStateData) {
        val retrofit = ApiSerialModule.createRetrofit()
        val mapFile = fileName("map.json")
        val spotFile = fileName("spots.json")
        val spotCategoryFile = fileName("spot_categories.json")
        val groundOverlaysFile = fileName("ground_overlays.json")
        val areasFile = fileName("areas.json")

        // Fallback map written when the data carries none
        val map = mapStateData.map ?: Map(
            0,
            0f,
            0f,
            0f,
            0.0,
            Location(0.0, 0.0),
            65f
        )

        context.writeTextFile(mapFile, retrofit.encodeToString<Map>(map))
        context.writeTextFile(spotFile, retrofit.encodeToString<List<Spot>>(mapStateData.spots))
        context.writeTextFile(spotCategoryFile, retrofit.encodeToString<List<SpotCategory>>(mapStateData.categories))
        context.writeTextFile(groundOverlaysFile, retrofit.encodeToString<List<GroundOverlay>>(mapStateData.groundOverlays))
        context.writeTextFile(areasFile, retrofit.encodeToString<List<Area>>(mapStateData.areas))
    }
}

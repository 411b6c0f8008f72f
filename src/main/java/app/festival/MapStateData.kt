/*
 * Turns one API response into map data: map settings from the response meta, categories from the
 * included records, ground overlays and areas from the meta, and spots from the main data.
 * Categories, overlays and areas are each sorted by priority, highest first, before spots are
 * linked to them by id, and spots without a matching category are left out.
 */
package app.festival

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.MapMeta
import com.solbevia.fespli.api.SpotAttributes
import com.solbevia.fespli.api.SpotCategoryData
import com.solbevia.fespli.api.SpotIncludedData
import com.solbevia.fespli.api.SpotRelationships
import com.solbevia.fespli.model.Area
import com.solbevia.fespli.model.GroundOverlay
import com.solbevia.fespli.model.Location
import com.solbevia.fespli.model.Map
import com.solbevia.fespli.model.Spot
import com.solbevia.fespli.model.SpotCategory

data class MapStateData(
    val map: Map?,
    val spots: List<Spot>,
    val categories: List<SpotCategory>,
    val groundOverlays: List<GroundOverlay>,
    val areas: List<Area>,
) {
    companion object {
        fun fromResponse(response: APIResource<List<APIResourceData<SpotAttributes, SpotRelationships>>, List<SpotIncludedData>, MapMeta>): MapStateData {
            // Map is null when the meta or its map data is absent, and a non-numeric id makes
            // toInt throw.
            val map = response.meta?.map?.data?.let {
                Map(it.id.toInt(),
                    it.attributes.zoom,
                    it.attributes.minZoom,
                    it.attributes.maxZoom,
                    it.attributes.bearing,
                    Location(it.attributes.lat, it.attributes.lng),
                    it.attributes.walkingSpeed
                )
            }

            // Only included records of type SpotCategoryData become categories; other included
            // kinds are ignored here.
            val included = response.included ?: emptyList()
            val categories = ArrayList(included.mapNotNull {
                if (it is SpotCategoryData)
                    it.let { c -> SpotCategory(c) }
                else null
            })

            val groundOverlays: ArrayList<GroundOverlay> = arrayListOf(
            )
            response.meta?.groundOverlays?.data?.map { groundOverlayData -> GroundOverlay(groundOverlayData) }?.let {
                groundOverlays.addAll(it)
            }
            val areas: ArrayList<Area> = arrayListOf()
            response.meta?.areas?.data?.map { areaData -> Area(areaData) }?.let {
                areas.addAll(it)
            }
            // Sorting highest priority first before the lookups below means that if two entries
            // share an id, find returns the one with the higher priority.
            if(categories.size > 1)categories.sortWith { a, b -> compareValues(b.priority, a.priority) }
            if(groundOverlays.size > 1)groundOverlays.sortWith { a, b -> compareValues(b.priority, a.priority) }
            if(areas.size > 1)areas.sortWith { a, b -> compareValues(b.priority, a.priority) }
            val spots: ArrayList<Spot> = arrayListOf()
            response.data.forEach {
                // Each relationship id arrives as a string and may be missing at any level, which
                // gives null.
                val cId = it.relationships?.category?.data?.id?.toInt()
                val gId = it.relationships?.groundOverlay?.data?.id?.toInt()
                val aId = it.relationships?.area?.data?.id?.toInt()
                val c = categories.find { category -> category.id == cId }
                val go = groundOverlays.find { ground -> ground.id == gId }
                val a = areas.find { area -> area.id == aId }
                // A spot needs its category, so one whose category id matches nothing is dropped,
                // while a missing overlay or area is passed on as null.
                if(c != null) {
                    Spot(it, c, go, a).run {
                        spots.add(this)
                    }
                }
            }

            return MapStateData(
                map,
                spots,
                categories,
                groundOverlays,
                areas
            )
        }
    }
}

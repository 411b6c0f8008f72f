/*
 * Holds a map's state: a current location that can be reassigned, a selection mode, the active
 * ground overlay, map settings, and mutable lists of spots, categories, overlays and areas.
 */
package app.festival

import com.solbevia.fespli.model.Area
import com.solbevia.fespli.model.GroundOverlay
import com.solbevia.fespli.model.Location
import com.solbevia.fespli.model.Map
import com.solbevia.fespli.model.Spot
import com.solbevia.fespli.model.SpotCategory

data class MapState(
    var currentLocation: Location?,
    val mode: SpotSelection,
    val currentGroundOverlay: GroundOverlay?,
    val map: Map?,
    val spots: ArrayList<Spot>,
    val categories: ArrayList<SpotCategory>,
    val groundOverlays: ArrayList<GroundOverlay>,
    val areas: ArrayList<Area>
) {
    companion object {}
}

/*
 * Map interactions: selecting a spot, category, marker or ground overlay, plus clearing selection
 * and resetting; the two without data are singleton objects.
 */
package app.action

import com.solbevia.fespli.model.GroundOverlay
import com.solbevia.fespli.model.Spot
import com.solbevia.fespli.model.SpotCategory

sealed class MapEvent {
    data class SelectSpot(val spot: Spot) : MapEvent()
    data class SelectSpotCategory(val category: SpotCategory) : MapEvent()
    data class SelectSpotMarker(val spot: Spot) : MapEvent()
    object ClearSelection : MapEvent()
    data class SelectGroundOverlay(val groundOverlay: GroundOverlay) : MapEvent()
    object ResetMap : MapEvent()
}

/*
 * State changes a map reports: a new spot-selection mode or a new current ground overlay.
 */
package app.action

import app.festival.SpotSelection
import com.solbevia.fespli.model.GroundOverlay

sealed class MapChange {
    data class ModeChanged(val mode: SpotSelection) : MapChange()
    data class CurrentGroundOverlayChanged(val groundOverlay: GroundOverlay) : MapChange()
}

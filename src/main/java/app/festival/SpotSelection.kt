/*
 * Four selection states: nothing, a spot, a category, or both. An exhaustive when must handle each
 * one.
 */
package app.festival

import com.solbevia.fespli.model.Spot
import com.solbevia.fespli.model.SpotCategory

sealed class SpotSelection {
    object NoSelection : SpotSelection()
    data class SelectedSpot(val spot: Spot) : SpotSelection()
    data class SelectedCategory(val category: SpotCategory) : SpotSelection()
    data class SelectedSpotAndCategory(val spot: Spot, val category: SpotCategory) : SpotSelection()
}

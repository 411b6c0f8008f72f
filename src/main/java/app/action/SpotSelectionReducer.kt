/*
 * Tracks which map spot or spot category is selected and which ground overlay is shown. reduce
 * builds a new MapState by copy for each MapEvent wrapped in Action.Map. handle reports the mode
 * or overlay as a MapChange. Selection has levels: a category, a spot, or a spot inside a
 * category. ResetMap steps back one level, while ClearSelection only drops a bare category.
 */
package app.action

import app.festival.MapState
import app.festival.SpotSelection
import state.store.Reducer

class SpotSelectionReducer : Reducer<Action, MapState, MapChange> {

    override fun handle(
        action: Action,
        getState: () -> MapState,
        dispatch: (Action) -> Unit,
        emit: (MapChange) -> Unit
    ) {
        val state = getState()
        when (action) {
            is Action.Map -> when (action.mapAction) {
                is MapEvent.SelectSpot,
                is MapEvent.SelectSpotCategory,
                is MapEvent.ClearSelection,
                is MapEvent.ResetMap,
                is MapEvent.SelectSpotMarker -> {
                    // The mode is read from getState(), so the effect carries whatever mode the
                    // store holds when handle runs.
                    emit(MapChange.ModeChanged(state.mode))
                }
                is MapEvent.SelectGroundOverlay -> {
                    // The overlay comes straight from the event, not from the state.
                    emit(MapChange.CurrentGroundOverlayChanged(action.mapAction.groundOverlay))
                }
            }
            else -> {
            }
        }
    }

    override fun reduce(action: Action, state: MapState): MapState {
        return when (action) {
            is Action.Map -> {
                when (action.mapAction) {
                    is MapEvent.SelectSpot -> {
                        val spot = action.mapAction.spot
                        // A spot without its own overlay keeps the current one; for example, a
                        // spot with a null overlay while overlay X is shown stays on X.
                        val nextGroundOverlay = spot.groundOverlay ?: state.currentGroundOverlay

                        // An open category is kept alongside the spot. Any other mode, including a
                        // spot that is already selected, is replaced by the new spot alone.
                        when (val mode = state.mode) {
                            is SpotSelection.SelectedCategory -> {
                                state.copy(
                                    mode = SpotSelection.SelectedSpotAndCategory(
                                        spot,
                                        mode.category
                                    ),
                                    currentGroundOverlay = nextGroundOverlay
                                )
                            }
                            else -> {
                                state.copy(
                                    mode = SpotSelection.SelectedSpot(spot),
                                    currentGroundOverlay = nextGroundOverlay
                                )
                            }
                        }
                    }
                    is MapEvent.SelectSpotCategory -> {
                        val category = action.mapAction.category
                        // Spots are matched to the category by equality on their category field.
                        val spots = state.spots.filter { it.category == category }

                        // A category with a single spot selects that spot directly
                        when (spots.size) {
                            // No spot in the category leaves the mode and overlay unchanged.
                            0 -> state
                            1 -> {
                                // A single match selects that spot directly, drops any open
                                // category and switches to the spot's overlay when it has one.
                                val spot = spots.first()
                                state.copy(
                                    mode = SpotSelection.SelectedSpot(spot),
                                    currentGroundOverlay = spot.groundOverlay ?: state.currentGroundOverlay
                                )
                            }
                            else -> {
                                // Two or more matches select the category and keep the current
                                // overlay.
                                state.copy(mode = SpotSelection.SelectedCategory(category))
                            }
                        }
                    }
                    is MapEvent.ClearSelection -> {
                        // Only a bare category is cleared; a selected spot, with or without a
                        // category, is left as it is.
                        when (state.mode) {
                            is SpotSelection.SelectedCategory -> {
                                state.copy(mode = SpotSelection.NoSelection)
                            }
                            else -> state
                        }
                    }
                    is MapEvent.ResetMap -> {
                        // ResetMap goes one level back: a spot alone clears to NoSelection, and a
                        // spot in a category returns to that category. Other modes are unchanged.
                        when (val mode = state.mode) {
                            is SpotSelection.SelectedSpot -> {
                                state.copy(mode = SpotSelection.NoSelection)
                            }
                            is SpotSelection.SelectedSpotAndCategory -> {
                                state.copy(mode = SpotSelection.SelectedCategory(mode.category))
                            }
                            else -> state
                        }
                    }
                    is MapEvent.SelectGroundOverlay -> {
                        // Only the overlay changes; the selection mode is kept.
                        state.copy(currentGroundOverlay = action.mapAction.groundOverlay)
                    }
                    is MapEvent.SelectSpotMarker -> {
                        val spot = action.mapAction.spot
                        val nextGroundOverlay = spot.groundOverlay ?: state.currentGroundOverlay

                        // This follows the same rule as SelectSpot: a spot picked by marker while
                        // a category is open keeps that category.
                        when (val mode = state.mode) {
                            is SpotSelection.SelectedCategory -> {
                                state.copy(
                                    mode = SpotSelection.SelectedSpotAndCategory(
                                        spot,
                                        mode.category
                                    ),
                                    currentGroundOverlay = nextGroundOverlay
                                )
                            }
                            else -> {
                                state.copy(
                                    mode = SpotSelection.SelectedSpot(spot),
                                    currentGroundOverlay = nextGroundOverlay
                                )
                            }
                        }
                    }
                }
            }
            else -> {
                // Non-map actions leave the state unchanged.
                state
            }
        }
    }
}

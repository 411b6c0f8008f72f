/*
 * Handles lineup like, unlike and search actions. reduce sets the liked flag for the action's id
 * on the repository in place and returns that same instance. handle emits a LikedChanged event for
 * each index the id appears at, or a SearchedLineup event for a search. Any other action changes
 * nothing and emits nothing.
 */
package app.action

import app.festival.LineupRepository
import state.store.Reducer

class LineupMiddleware : Reducer<Action, LineupRepository, LineupEvent> {
    override fun reduce(action: Action, state: LineupRepository): LineupRepository {
        when (action) {
            is Action.Like -> {
                state.setLiked(action.id, true)
            }
            is Action.Unlike -> {
                state.setLiked(action.id, false)
            }
            else -> {}
        }
        // The same repository instance is returned for every action, whether or not it was
        // changed.
        return state
    }

    override fun handle(
        action: Action,
        getState: () -> LineupRepository,
        dispatch: (Action) -> Unit,
        emit: (LineupEvent) -> Unit
    ) {
        // A liked item emits one event per timetable slot it appears in
        when (action) {
            is Action.Like -> getState().let { lineup ->
                lineup.indexesOf(action.id).forEach { index ->
                    val item = lineup.itemAt(index)
                    // index.index must be within timetableItems, otherwise this throws. An item
                    // with no indexes emits nothing.
                    val t = item.timetableItems[index.index].timetableItem
                    emit(LineupEvent.LikedChanged(item, t))
                }
            }
            is Action.Unlike -> getState().let { lineup ->
                lineup.indexesOf(action.id).forEach { index ->
                    val item = lineup.itemAt(index)
                    // Unlike emits the same LikedChanged event as Like, so the event alone does
                    // not say which way the flag moved.
                    val t = item.timetableItems[index.index].timetableItem
                    emit(LineupEvent.LikedChanged(item, t))
                }
            }
            is Action.SearchLineup -> {
                // A null query is passed through unchanged.
                emit(LineupEvent.SearchedLineup(action.query))
            }
            else -> {}
        }
    }
}

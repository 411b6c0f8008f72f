/*
 * Handles Like and Unlike actions on TimetableState. reduce sets or clears the liked flag for the
 * action's id. handle emits one LikedChanged effect for each timetable index that the id resolves
 * to.
 */
package app.action

import app.festival.TimetableState
import state.store.Reducer

class LikeReducer : Reducer<Action, TimetableState, LikeEffect> {

    override fun handle(
        action: Action,
        getState: () -> TimetableState,
        dispatch: (Action) -> Unit,
        emit: (LikeEffect) -> Unit
    ) {
        when (action) {
            is Action.Like -> {
                // The id is wrapped in a one-element list, and an id that resolves to no index
                // yields no effect.
                val indexOf = getState().indexesFor(listOf(action.id))
                indexOf.forEach {
                    emit(LikeEffect.LikedChanged(it))
                }
            }
            is Action.Unlike -> {
                val indexOf = getState().indexesFor(listOf(action.id))
                indexOf.forEach {
                    emit(LikeEffect.LikedChanged(it))
                }
            }
            else -> {
            }
        }
    }

    override fun reduce(action: Action, state: TimetableState): TimetableState {
        return when (action) {
            is Action.Like -> {
                // The same state object is returned after setLiked, not a copy.
                state.setLiked(action.id, true)
                state
            }
            is Action.Unlike -> {
                state.setLiked(action.id, false)
                state
            }
            else -> TimetableState(state.dates)
        }
    }
}

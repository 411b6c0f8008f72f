/*
 * Store for the app's actions, state and reducer. isAttached adds a check of whether the state's
 * context reference still returns an object.
 */
package app.main

import app.action.Action
import app.action.AppState
import app.action.StateReducer
import app.action.ViewEvent
import state.store.Store

class PresenterWithWeakView(
    initialState: AppState,
    reducer: StateReducer
) : Store<Action, AppState, ViewEvent, StateReducer>(initialState, reducer) {

    val isAttached: Boolean
        get() = state.context.get() != null

}

/*
 * Contract a Store runs per action: reduce returns the next state, handle does follow-up work.
 */
package state.store

interface Reducer<A, S, E> {

    fun reduce(action: A, state: S): S

    fun handle(action: A, getState: () -> S, dispatch: (A) -> Unit, emit: (E) -> Unit)
}

/*
 * Holds the API client and, per TimetableKey, the loaded user lists, fetch statuses and live
 * subscriptions. UserListReducer shares these maps across states and mutates them in place.
 */
package app.action

import app.festival.TimetableKey
import app.festival.UserList
import app.network.ApiClient
import io.reactivex.rxjava3.disposables.Disposable

data class UserListState(
    var api: ApiClient?,
    val userListOf: HashMap<TimetableKey, UserList>,
    val usersStateOf: HashMap<TimetableKey, FetchStatus>,
    val disposableOf: HashMap<TimetableKey, Disposable>
) {
    companion object {
    }

    enum class FetchStatus {
        WAITING, PREPARE_TO_FETCH, FETCHING, FETCHED
    }

}

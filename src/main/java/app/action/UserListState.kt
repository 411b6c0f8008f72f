package app.action

import app.festival.TimetableKey
import app.festival.UserList
import app.network.ApiClient
import pg.b_2

data class UserListState(
    var api: ApiClient?,
    val userListOf: HashMap<TimetableKey, UserList>,
    val usersStateOf: HashMap<TimetableKey, FetchStatus>,
    val disposableOf: HashMap<TimetableKey, b_2>
) {
    companion object {
    }

    /**
     * Per-key cycle: WAITING (idle), then PREPARE_TO_FETCH (claimed), then FETCHING, then back to
     * WAITING on success or failure.
     */
    enum class FetchStatus {
        WAITING, PREPARE_TO_FETCH, FETCHING, FETCHED
    }

}

/*
 * Actions for loading paged user lists per TimetableKey. Fetch starts a list over, FetchNext
 * continues it, and Fetching, Fetched and FailedToFetch report a request's progress to
 * UserListReducer.
 */
package app.action

import app.festival.TimetableKey
import com.solbevia.fespli.api.Paging
import com.solbevia.fespli.model.UserListType
import com.solbevia.fespli.model.UserProfile

sealed class UserListAction {
    internal data class Fetch(val id: TimetableKey) : UserListAction()
    internal data class FetchNext(val id: TimetableKey) : UserListAction()
    internal data class Fetching(val id: TimetableKey) : UserListAction()
    /**
     * userType decides whether users go into the users list or the followees list.
     */
    internal data class Fetched(
        val id: TimetableKey,
        val users: ArrayList<UserProfile>,
        val userType: UserListType,
        val paging: Paging?
    ) : UserListAction()

    internal data class FailedToFetch(val id: TimetableKey, val error: Throwable) : UserListAction()
}

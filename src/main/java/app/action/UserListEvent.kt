/*
 * Events emitted as a keyed user-list request starts, succeeds or fails.
 */
package app.action

import app.festival.TimetableKey

sealed class UserListEvent {
    data class Fetching(val id: TimetableKey) : UserListEvent()
    data class Fetched(val id: TimetableKey) : UserListEvent()
    data class FailedToFetch(val id: TimetableKey, val error: Throwable) : UserListEvent()
}

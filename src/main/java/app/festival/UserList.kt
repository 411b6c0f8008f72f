/*
 * Holds two lists of user profiles, followees and other users, with paging state for each, and
 * works out which page to fetch next. Followees are paged to the end before users start.
 */
package app.festival

import com.solbevia.fespli.api.Paging
import com.solbevia.fespli.model.UserListType
import com.solbevia.fespli.model.UserProfile

class UserList(
    val followees: ArrayList<UserProfile>,
    val users: ArrayList<UserProfile>,
    followeesPaging: Paging?,
    usersPaging: Paging?
) {
    // Paging starts out as passed in.
    var followeesPaging: Paging? = followeesPaging
    var usersPaging: Paging? = usersPaging

    companion object;

    /**
     * Returns page 1 for a list whose paging is still null and currentPage + 1 while currentPage <
     * totalPages, and otherwise moves on to the next list. A null result means both lists are
     * done. With followees at page 3 of 3 and usersPaging null, the result is (USERS, 1).
     */
    fun nextPageKey(): Pair<UserListType, Int>? {
        // A local copy of the var lets the null check smart-cast.
        val followeesPaging = followeesPaging
        if (followeesPaging == null) {
            return Pair(UserListType.FOLLOWEES, 1)
        } else {
            // When totalPages is 0 the condition fails, so that list is treated as finished.
            val nextFolloweesPage = if (followeesPaging.currentPage < followeesPaging.totalPages) {
                followeesPaging.currentPage + 1
            } else {
                null
            }
            if (nextFolloweesPage != null) {
                return Pair(UserListType.FOLLOWEES, nextFolloweesPage)
            }
        }
        val usersPaging = usersPaging
        if (usersPaging == null) {
            return Pair(UserListType.USERS, 1)
        } else {
            val nextUsersPage = if (usersPaging.currentPage < usersPaging.totalPages) {
                usersPaging.currentPage + 1
            } else {
                null
            }
            if (nextUsersPage != null) {
                return Pair(UserListType.USERS, nextUsersPage)
            }
        }
        return null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserList) return false
        if (followees != other.followees) return false
        if (users != other.users) return false
        if (followeesPaging != other.followeesPaging) return false
        if (usersPaging != other.usersPaging) return false
        return true
    }

    override fun hashCode(): Int {
        var result = followees.hashCode()
        result = 31 * result + users.hashCode()
        result = 31 * result + (followeesPaging?.hashCode() ?: 0)
        result = 31 * result + (usersPaging?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UserList(followees=$followees, users=$users, followeesPaging=$followeesPaging, usersPaging=$usersPaging)"
    }
}
